/*
 * Stores one seat's call script details plus three integer status codes, and moves them between
 * Android components as a Parcelable.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 坐席信息
 * @property company_seats_id 坐席
 * @property call_language_name 话术名称
 * @property call_language_note 话术
 * @property call_language_update_time 更新时间
 */
data class ClientDialingInfo(
    var company_seats_id: String?,
    var call_language_name: String?,
    var call_language_note: String?,
    var call_language_update_time: String?,
    var oio_type: Int,
    var pc_axb_status: Int,
    var auth_status: Int
) : Parcelable {
    /**
     * Reads four nullable strings and then three ints, matching writeToParcel one for one.
     * oio_type, pc_axb_status and auth_status must keep the same order on both sides, or the codes
     * land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(company_seats_id)
        parcel.writeString(call_language_name)
        parcel.writeString(call_language_note)
        parcel.writeString(call_language_update_time)
        parcel.writeInt(oio_type)
        parcel.writeInt(pc_axb_status)
        parcel.writeInt(auth_status)
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientDialingInfo> {
        override fun createFromParcel(parcel: Parcel): ClientDialingInfo {
            return ClientDialingInfo(parcel)
        }

        override fun newArray(size: Int): Array<ClientDialingInfo?> {
            return arrayOfNulls(size)
        }
    }

}
