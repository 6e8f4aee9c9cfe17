/*
 * Holds five integer counters and a nullable live_id so they can be passed between Android
 * components as a Parcelable. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, and CREATOR uses that constructor to rebuild instances.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class LiveManageInfo(
    var total_person_times:Int,
    var total_person_num:Int,
    var total_im_num:Int,
    var total_likes_num:Int,
    var free_live_num:Int,
    var live_id: String?): Parcelable{
    /**
     * Reads five ints, then one string, in the same order writeToParcel writes them; swapping two
     * reads would put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total_person_times)
        parcel.writeInt(total_person_num)
        parcel.writeInt(total_im_num)
        parcel.writeInt(total_likes_num)
        parcel.writeInt(free_live_num)
        parcel.writeString(live_id)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveManageInfo> {
        override fun createFromParcel(parcel: Parcel): LiveManageInfo {
            return LiveManageInfo(parcel)
        }

        override fun newArray(size: Int): Array<LiveManageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
