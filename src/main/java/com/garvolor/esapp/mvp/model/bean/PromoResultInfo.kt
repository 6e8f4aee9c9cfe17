/*
 * Bundles three nullable lists (articles, posters and ranking statistics) into one Parcelable.
 * Each list is written with writeTypedList and read back with createTypedArrayList, which uses the
 * element type's CREATOR, in the same fixed order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class PromoResultInfo (
    var article : List<Article>?,
    var poster : List<Poster>?,
    var ranking : List<PromoStatistics>?
) : Parcelable {
    /**
     * A null list is written as a marker and comes back as null, not as an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(Article),
        parcel.createTypedArrayList(Poster),
        parcel.createTypedArrayList(PromoStatistics)
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(article)
        parcel.writeTypedList(poster)
        parcel.writeTypedList(ranking)
    }

    companion object CREATOR : Parcelable.Creator<PromoResultInfo> {
        override fun createFromParcel(parcel: Parcel): PromoResultInfo {
            return PromoResultInfo(parcel)
        }

        override fun newArray(size: Int): Array<PromoResultInfo?> {
            return arrayOfNulls(size)
        }
    }
}
