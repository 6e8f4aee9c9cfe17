/*
 * Stores two pairs of long timestamps and three nullable strings for passing through a Parcel. No
 * property has a default, so all seven values must be supplied. The Parcel constructor reads the
 * four longs and then the three strings, in exactly the order writeToParcel writes them.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientTalentCertInfo(
    var start_time:Long,var end_time:Long,var join_start_time:Long,var join_end_time:Long,var less_time_str:String?,var nameString:String?,var join_company_name:String?
):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(start_time)
        parcel.writeLong(end_time)
        parcel.writeLong(join_start_time)
        parcel.writeLong(join_end_time)
        parcel.writeString(less_time_str)
        parcel.writeString(nameString)
        parcel.writeString(join_company_name)
    }

    /**
     * Returning 0 marks that the parcelled data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientTalentCertInfo> {
        override fun createFromParcel(parcel: Parcel): ClientTalentCertInfo {
            return ClientTalentCertInfo(parcel)
        }

        override fun newArray(size: Int): Array<ClientTalentCertInfo?> {
            return arrayOfNulls(size)
        }
    }
}
