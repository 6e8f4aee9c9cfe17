/*
 * Holds a time span, the certificates in it and a display string, and sends them through a Parcel.
 * Every property has a default, so a group can be built with no arguments, starting with zero
 * times and an empty list.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientTalentCertGroup(
    var start_time: Long = 0, var end_time:Long = 0,var certificates: List<ClientTalentCert>? = ArrayList<ClientTalentCert>(),
    var less_time_str: String? = null
):Parcelable{
    /**
     * Two longs, the list, then less_time_str, in the same order as writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.createTypedArrayList(ClientTalentCert),
        parcel.readString()) {
    }

    /**
     * Reordering these writes would desynchronise the reader: it would take list data as a long,
     * and every field after that would be read wrongly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(start_time)
        parcel.writeLong(end_time)
        parcel.writeTypedList(certificates)
        parcel.writeString(less_time_str)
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
