/*
 * Wraps a single step number, 0 by default, and parcels it as one Int.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class CompanyStatus(var step: Int = 0) : Parcelable {
    /**
     * Reads back the one Int that writeToParcel stores, so a status passed through a Bundle keeps
     * its step unchanged.
     */
    constructor(parcel: Parcel) : this(parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(step)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompanyStatus> {
        override fun createFromParcel(parcel: Parcel): CompanyStatus {
            return CompanyStatus(parcel)
        }

        override fun newArray(size: Int): Array<CompanyStatus?> {
            return arrayOfNulls(size)
        }
    }

}
