/*
 * Holds three Int counts and a Long length in seconds, and moves them through a Parcel by writing
 * and reading four fields in one fixed order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class LiveDoingInfo(
    var person_num: Int,
    var person_times: Int,
    var time_second_length: Long,
    var likes_num: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeInt(person_num)
        parcel.writeInt(person_times)
        // This is the only Long field. It must be read back with readLong at the same position, or
        // every field after it shifts.
        parcel.writeLong(time_second_length)
        parcel.writeInt(likes_num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveDoingInfo> {
        override fun createFromParcel(parcel: Parcel): LiveDoingInfo {
            return LiveDoingInfo(parcel)
        }

        override fun newArray(size: Int): Array<LiveDoingInfo?> {
            return arrayOfNulls(size)
        }
    }

}
