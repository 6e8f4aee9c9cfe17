/*
 * Holds one points milestone as three ints (target points, award points and receivable status) and
 * parcels them in that fixed order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ScoreTaskConfig(
    var target_points: Int,//目标积分
    var award_points: Int,//奖励积分
    var receivable: Int,//可领取状态
) : Parcelable {
    /**
     * Reads the ints back in write order. Reordering either method swaps values without any error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(target_points)
        parcel.writeInt(award_points)
        parcel.writeInt(receivable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScoreTaskConfig> {
        override fun createFromParcel(parcel: Parcel): ScoreTaskConfig {
            return ScoreTaskConfig(parcel)
        }

        override fun newArray(size: Int): Array<ScoreTaskConfig?> {
            return arrayOfNulls(size)
        }
    }


}
