/*
 * Bundles the caller's own rank, the ranked list and a points total into one Parcelable, nesting
 * ScoreRank values through its CREATOR companion.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ScoreRankListInfo(
        var self_rank: ScoreRank?,
        var list: List<ScoreRank>?,
        var total_points: Int
) : Parcelable {
    /**
     * A null list written by writeTypedList comes back as null from createTypedArrayList, and
     * self_rank is rebuilt by class name using ScoreRank's class loader.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(ScoreRank::class.java.classLoader),
            parcel.createTypedArrayList(ScoreRank),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(self_rank, flags)
        parcel.writeTypedList(list)
        parcel.writeInt(total_points)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScoreRankListInfo> {
        override fun createFromParcel(parcel: Parcel): ScoreRankListInfo {
            return ScoreRankListInfo(parcel)
        }

        override fun newArray(size: Int): Array<ScoreRankListInfo?> {
            return arrayOfNulls(size)
        }
    }
}
