/*
 * Bundles a named list of ClientUnionTag entries with a single flag, key and int id, parceled in
 * the order name, list, flag byte, key, id, which the Parcel constructor mirrors.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientTagItem(
    var Name: String? = null, var UnionTag: MutableList<ClientUnionTag>? = null, var single: Boolean = false, var key: String? = "", var id: Int = 0) :Parcelable {
    /**
     * The UnionTag list is rebuilt with ClientUnionTag's companion creator; a list written as null
     * comes back null, not empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createTypedArrayList(ClientUnionTag),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Name)
        parcel.writeTypedList(UnionTag)
        parcel.writeByte(if (single) 1 else 0)
        parcel.writeString(key)
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientTagItem> {
        override fun createFromParcel(parcel: Parcel): ClientTagItem {
            return ClientTagItem(parcel)
        }

        override fun newArray(size: Int): Array<ClientTagItem?> {
            return arrayOfNulls(size)
        }
    }


}
