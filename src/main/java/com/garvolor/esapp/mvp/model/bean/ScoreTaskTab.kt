/*
 * Describes one task tab, with its type key, name, receivable count and refresh text, and parcels
 * these in int, string, int, string order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ScoreTaskTab(
    //key:任务类型
    var key: Int,
    //name:Tab名称
    var name: String?,
    var receivable_num: Int,
    //refresh_time_text:刷新文案
    var refresh_time_text: String?,
) : Parcelable {
    /**
     * The read order must match writeToParcel exactly. A string written as null reads back as
     * null, which fits the nullable fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(key)
        parcel.writeString(name)
        parcel.writeInt(receivable_num)
        parcel.writeString(refresh_time_text)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR becomes the static field the platform looks up. ScoreTaskTabInfo
     * also passes it to createTypedArrayList to rebuild tab lists.
     */
    companion object CREATOR : Parcelable.Creator<ScoreTaskTab> {
        override fun createFromParcel(parcel: Parcel): ScoreTaskTab {
            return ScoreTaskTab(parcel)
        }

        override fun newArray(size: Int): Array<ScoreTaskTab?> {
            return arrayOfNulls(size)
        }
    }

}
