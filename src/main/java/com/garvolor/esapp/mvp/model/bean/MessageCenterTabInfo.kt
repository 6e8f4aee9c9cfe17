/*
 * Holds the message center tab state: a list of message groups, an unread count and the latest
 * notice. The nested groups and notice are parcelled through their own Creators, so their field
 * order must also stay stable for this class to round-trip.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class MessageCenterTabInfo(
        var jpush_group: List<MessageCenterGroup>?,
        var jpush_unread_num: Int,
        var latest_push_msg: MessageTabNoticeInfo?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(MessageCenterGroup),
            parcel.readInt(),
            parcel.readParcelable(MessageTabNoticeInfo::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(jpush_group)
        parcel.writeInt(jpush_unread_num)
        parcel.writeParcelable(latest_push_msg, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MessageCenterTabInfo> {
        override fun createFromParcel(parcel: Parcel): MessageCenterTabInfo {
            return MessageCenterTabInfo(parcel)
        }

        override fun newArray(size: Int): Array<MessageCenterTabInfo?> {
            return arrayOfNulls(size)
        }
    }


}
