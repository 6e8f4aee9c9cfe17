/*
 * Describes one visit record: the greeting items shown at the top, a creation time, an
 * organization name and a user name. It travels through a Parcel, and Gson can parse the time
 * under either of two keys.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson fills createtime from either "createtime" or "create_time" in the input, but writes it back
 * only as "createtime".
 */
data class ClientVisitTrack(
        var msg: MutableList<ClientVisitStyle>?,//打招呼信息（顶部标签）
        @SerializedName(value = "createtime", alternate = ["create_time"])
        var createtime: String?,
        var organization_name: String?,
        var user_name: String?
) : Parcelable {
    /**
     * ClientVisitStyle here names that class's companion CREATOR, which rebuilds each list
     * element; the strings follow in write order.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(ClientVisitStyle),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * The list must be written before the three strings so the constructor reads them in the same
     * sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(msg)
        parcel.writeString(createtime)
        parcel.writeString(organization_name)
        parcel.writeString(user_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientVisitTrack> {
        override fun createFromParcel(parcel: Parcel): ClientVisitTrack {
            return ClientVisitTrack(parcel)
        }

        override fun newArray(size: Int): Array<ClientVisitTrack?> {
            return arrayOfNulls(size)
        }
    }
}
