/*
 * Gathers a points balance, the list of ScoreShopTab entries and a banner image into one
 * Parcelable object.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ScoreShopTabInfo(
        var points: Int,
        var type_list: List<ScoreShopTab>? = null,
        var banner_image: String?
) : Parcelable {
    /**
     * type_list defaults to null but sits second, so a primary-constructor call must name
     * banner_image or pass all three arguments. The parcel reads Int, typed list, then String, in
     * write order.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.createTypedArrayList(ScoreShopTab),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(points)
        parcel.writeTypedList(type_list)
        parcel.writeString(banner_image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScoreShopTabInfo> {
        override fun createFromParcel(parcel: Parcel): ScoreShopTabInfo {
            return ScoreShopTabInfo(parcel)
        }

        override fun newArray(size: Int): Array<ScoreShopTabInfo?> {
            return arrayOfNulls(size)
        }
    }
}
