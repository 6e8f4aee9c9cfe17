/*
 * Holds one score task entry, with its target count, award points, progress and type codes, and
 * flattens it into a Parcel so it can pass between Android components. The secondary constructor
 * reads the twelve fields back in the same order that writeToParcel writes them. The platform
 * calls CREATOR to rebuild the object.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ScoreTask(
    var task_id: String?,//任务ID
    var target_num: Int,//目标数量
    var award_points: Int,//奖励积分
    var receivable: Int,
    var type_text: String?,
    var stats_type_text: String?,
    var image: String?,
    var user_target_num: Int,
    var target_num_unit: String?,
    //type:任务类型
    var type: Int,
    //stats_type:统计类型
    var stats_type: Int,
    var description: String?
) : Parcelable {
    /**
     * Reads must mirror writeToParcel one for one. Swapping two ints silently mixes their values,
     * and a string/int mismatch shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(task_id)
        parcel.writeInt(target_num)
        parcel.writeInt(award_points)
        parcel.writeInt(receivable)
        parcel.writeString(type_text)
        parcel.writeString(stats_type_text)
        parcel.writeString(image)
        parcel.writeInt(user_target_num)
        parcel.writeString(target_num_unit)
        parcel.writeInt(type)
        parcel.writeInt(stats_type)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<ScoreTask> {
        override fun createFromParcel(parcel: Parcel): ScoreTask {
            return ScoreTask(parcel)
        }

        override fun newArray(size: Int): Array<ScoreTask?> {
            return arrayOfNulls(size)
        }
    }


}
