/*
 * Carries one set of contact statistics between Android components as a Parcelable, writing its
 * eight fields and reading them back in one fixed order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class WxContactStatisticsInfo(
    var event_time: String?,
    var new_contact_cnt: Int,
    var new_apply_cnt: Int,
    var chat_cnt: Int,
    var message_cnt: Int,
    var reply_percentage: String?,
    var avg_reply_time: String?,
    var negative_feedback_cnt: Int
) : Parcelable {
    /**
     * Must read in exactly writeToParcel's order; changing a field on one side only shifts every
     * later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(event_time)
        parcel.writeInt(new_contact_cnt)
        parcel.writeInt(new_apply_cnt)
        parcel.writeInt(chat_cnt)
        parcel.writeInt(message_cnt)
        parcel.writeString(reply_percentage)
        parcel.writeString(avg_reply_time)
        parcel.writeInt(negative_feedback_cnt)
    }

    /**
     * 0 means no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it when rebuilding instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<WxContactStatisticsInfo> {
        override fun createFromParcel(parcel: Parcel): WxContactStatisticsInfo {
            return WxContactStatisticsInfo(parcel)
        }

        /**
         * Slots start null for the caller to fill.
         */
        override fun newArray(size: Int): Array<WxContactStatisticsInfo?> {
            return arrayOfNulls(size)
        }
    }
}
