/*
 * A key and display-name pair, parcelled as an Int followed by a String.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ScoreRankType(
        var key: Int,
        var name: String
) : Parcelable {
    /**
     * readString can return null, so the Elvis fallback supplies an empty string to keep the
     * non-null name property valid.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(key)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScoreRankType> {
        override fun createFromParcel(parcel: Parcel): ScoreRankType {
            return ScoreRankType(parcel)
        }

        override fun newArray(size: Int): Array<ScoreRankType?> {
            return arrayOfNulls(size)
        }
    }
}
