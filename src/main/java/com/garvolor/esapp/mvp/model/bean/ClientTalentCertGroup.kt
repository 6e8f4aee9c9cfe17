package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Times default to 0 and certificates to an empty list, but a null list stays null through
 * parceling.
 */
data class ClientTalentCertGroup(
    var start_time: Long = 0, var end_time:Long = 0,var certificates: List<ClientTalentCert>? = ArrayList<ClientTalentCert>()
):Parcelable{
    /**
     * Two longs then the list, in the same order as writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.createTypedArrayList(ClientTalentCert)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(start_time)
        parcel.writeLong(end_time)
        parcel.writeTypedList(certificates)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientTalentCertGroup> {
        override fun createFromParcel(parcel: Parcel): ClientTalentCertGroup {
            return ClientTalentCertGroup(parcel)
        }

        override fun newArray(size: Int): Array<ClientTalentCertGroup?> {
            return arrayOfNulls(size)
        }
    }
}
