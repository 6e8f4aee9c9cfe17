/*
 * Describes one message group: an integer group type, a name, a count and the latest notice,
 * parcelled in that field order. The companion is both the Parcelable Creator and a lookup that
 * turns a group type into a display label.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class MessageCenterGroup(
        var group_type: Int,
        var name: String?,
        var total: Int,
        var latest_push_msg: MessageTabNoticeInfo?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readParcelable(MessageTabNoticeInfo::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(group_type)
        parcel.writeString(name)
        parcel.writeInt(total)
        parcel.writeParcelable(latest_push_msg, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MessageCenterGroup> {
        override fun createFromParcel(parcel: Parcel): MessageCenterGroup {
            return MessageCenterGroup(parcel)
        }

        /**
         * Maps codes 1 through 7 to fixed label strings. Any other code, such as 0, 8 or a
         * negative value, returns an empty string.
         */
        fun getMessageTypeName(type: Int): String {
            when (type) {
                1 -> {
                    return "订单"
                }
                2 -> {
                    return "商品"
                }

                3 -> {
                    return "积分"
                }

                4 -> {
                    return "推广"
                }

                5 -> {
                    return "获客"
                }

                6 -> {
                    return "销售"
                }

                7 -> {
                    return "坐席"
                }
                else -> return ""
            }
        }

        override fun newArray(size: Int): Array<MessageCenterGroup?> {
            return arrayOfNulls(size)
        }
    }


}
