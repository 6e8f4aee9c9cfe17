/*
 * PosterCategory travels between screens as a Parcelable. writeToParcel writes its three nullable
 * strings in declaration order, and CREATOR rebuilds the object through the Parcel constructor,
 * which reads them back in the same order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A poster category tab.
 */
data class PosterCategory(
    var poster_category_id: String? = null,
    var ismanager_class: String? = null,
    var name: String? = null
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The write order here must match the read order of the Parcel constructor, or the id, class
     * flag and name swap places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(poster_category_id)
        parcel.writeString(ismanager_class)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PosterCategory> {
        override fun createFromParcel(parcel: Parcel): PosterCategory {
            return PosterCategory(parcel)
        }

        override fun newArray(size: Int): Array<PosterCategory?> {
            return arrayOfNulls(size)
        }
    }
}
