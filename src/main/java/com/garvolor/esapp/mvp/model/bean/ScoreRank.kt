/*
 * Carries one user's entry in a points ranking and flattens it into an Android Parcel so it can
 * pass between components. The secondary constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ScoreRank(
        var user_id: String?,
        var name: String?,
        var points: Int,
        var rank_no: String?,
        var refresh_time: Long
) : Parcelable {

    /**
     * Reads back in write order: two strings, an Int, a string, then a Long. Reordering either
     * side shifts every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_id)
        parcel.writeString(name)
        parcel.writeInt(points)
        parcel.writeString(rank_no)
        parcel.writeLong(refresh_time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScoreRank> {
        override fun createFromParcel(parcel: Parcel): ScoreRank {
            return ScoreRank(parcel)
        }

        override fun newArray(size: Int): Array<ScoreRank?> {
            return arrayOfNulls(size)
        }
    }
}
