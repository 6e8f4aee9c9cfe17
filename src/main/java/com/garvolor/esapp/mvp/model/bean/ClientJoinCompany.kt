/*
 * Carries two nullable strings and makes the pair parcelable, so it can be written to a Parcel and
 * restored from one.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientJoinCompany(var customer_personnel_id: String?, var join_company_name: String?) : Parcelable {
    /**
     * Both fields are read with readString, so a null that was written comes back as null. The
     * read order must stay the same as in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customer_personnel_id)
        parcel.writeString(join_company_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientJoinCompany> {
        override fun createFromParcel(parcel: Parcel): ClientJoinCompany {
            return ClientJoinCompany(parcel)
        }

        override fun newArray(size: Int): Array<ClientJoinCompany?> {
            return arrayOfNulls(size)
        }
    }
}
