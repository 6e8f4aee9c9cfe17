/*
 * Holds an applicant record plus two lists of ScoreRankType options and parcels them. Both lists
 * share one element type, so only their order in the parcel tells them apart.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ScoreRankTabInfo(
        var applicant: PromoWaitAudit? = null,
        var rank_type: List<ScoreRankType>? = null,
        var stats_type: List<ScoreRankType>? = null
) : Parcelable {
    /**
     * rank_type is read before stats_type, matching writeToParcel. Swapping either pair would
     * silently exchange the two lists.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(PromoWaitAudit::class.java.classLoader),
            parcel.createTypedArrayList(ScoreRankType),
            parcel.createTypedArrayList(ScoreRankType)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(applicant, flags)
        parcel.writeTypedList(rank_type)
        parcel.writeTypedList(stats_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScoreRankTabInfo> {
        override fun createFromParcel(parcel: Parcel): ScoreRankTabInfo {
            return ScoreRankTabInfo(parcel)
        }

        override fun newArray(size: Int): Array<ScoreRankTabInfo?> {
            return arrayOfNulls(size)
        }
    }
}
