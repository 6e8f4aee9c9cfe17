/*
 * Carries two nullable lists across an Android Parcel; the Parcel constructor must read them in
 * exactly the order writeToParcel writes them, custom first and then system.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientTagResult2(
    var custom:List<ClientTag>?,
    var system:List<ClientTagClass>?
):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(ClientTag),
        parcel.createTypedArrayList(ClientTagClass)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as a -1 length marker, which createTypedArrayList reads back as
        // null.
        parcel.writeTypedList(custom)
        parcel.writeTypedList(system)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientTagResult2> {
        override fun createFromParcel(parcel: Parcel): ClientTagResult2 {
            return ClientTagResult2(parcel)
        }

        override fun newArray(size: Int): Array<ClientTagResult2?> {
            return arrayOfNulls(size)
        }
    }
}
