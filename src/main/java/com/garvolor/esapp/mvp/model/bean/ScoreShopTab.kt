/*
 * Describes one shop tab by config id, name and image, and parcels the three fields in declaration
 * order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ScoreShopTab(
        var config_id: Int,
        var name: String?,
        var image: String?
) : Parcelable {
    /**
     * name and image stay nullable, so a null written by writeString comes back as null here. The
     * read order of Int, String, String must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(config_id)
        parcel.writeString(name)
        parcel.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScoreShopTab> {
        override fun createFromParcel(parcel: Parcel): ScoreShopTab {
            return ScoreShopTab(parcel)
        }

        override fun newArray(size: Int): Array<ScoreShopTab?> {
            return arrayOfNulls(size)
        }
    }
}
