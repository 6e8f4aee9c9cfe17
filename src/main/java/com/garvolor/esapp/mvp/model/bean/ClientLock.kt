/*
 * Holds two nullable strings, name and type, and implements Parcelable by writing and reading them
 * in the same fixed order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientLock(var name: String?, var type: String?) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientLock> {
        override fun createFromParcel(parcel: Parcel): ClientLock {
            return ClientLock(parcel)
        }

        /**
         * Gives Android an array of the requested size with every slot null, used when reading
         * arrays of this type.
         */
        override fun newArray(size: Int): Array<ClientLock?> {
            return arrayOfNulls(size)
        }
    }
}
