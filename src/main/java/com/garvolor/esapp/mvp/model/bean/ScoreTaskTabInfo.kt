/*
 * Groups the user's current and usable points with the milestone configs and task tabs. It parcels
 * both lists by handing each element to the ScoreTaskConfig and ScoreTaskTab creators.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ScoreTaskTabInfo(
    var points: Int,//当前积分
    var usable_points: Int,//可用积分
    //任务达标积分
    var process_conf: MutableList<ScoreTaskConfig>? = null,
    var task_tab: MutableList<ScoreTaskTab>? = null
) : Parcelable {
    /**
     * createTypedArrayList rebuilds each list using the element type's creator. A list written as
     * null comes back null, which matches the nullable defaults.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.createTypedArrayList(ScoreTaskConfig),
        parcel.createTypedArrayList(ScoreTaskTab)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(points)
        parcel.writeInt(usable_points)
        // Each list is written as its length followed by its elements, so the two lists must be
        // read in this same order.
        parcel.writeTypedList(process_conf)
        parcel.writeTypedList(task_tab)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScoreTaskTabInfo> {
        override fun createFromParcel(parcel: Parcel): ScoreTaskTabInfo {
            return ScoreTaskTabInfo(parcel)
        }

        override fun newArray(size: Int): Array<ScoreTaskTabInfo?> {
            return arrayOfNulls(size)
        }
    }

}
