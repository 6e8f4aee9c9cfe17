/*
 * Groups ClientTag children under a named class with a single flag and a key, and parcels the
 * children through ClientTag's CREATOR so a whole group crosses in one Parcel.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientTagClass(var name: String? = null, var child: MutableList<ClientTag>? = null, var single: Boolean = false,var key:String? = "") : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createTypedArrayList(ClientTag),
        parcel.readByte() != 0.toByte(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeTypedList(child)
        // The flag is stored as one byte, 1 or 0, and the constructor treats any non-zero byte as
        // true.
        parcel.writeByte(if (single) 1 else 0)
        // The empty-string default applies only when built directly; a null key written here is
        // read back as null.
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientTagClass> {
        override fun createFromParcel(parcel: Parcel): ClientTagClass {
            return ClientTagClass(parcel)
        }

        override fun newArray(size: Int): Array<ClientTagClass?> {
            return arrayOfNulls(size)
        }
    }


}
