/*
 * Carries one SKU entry as four nullable strings (color, size, price and count) and parcels them.
 * The Parcel constructor reads the fields back in the order writeToParcel writes them. Price and
 * count stay as text.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class GoodsSku(
     var Color: String?,
    var Size:String?,
    var Price: String?,
    var Count: String?
): Parcelable {

    /**
     * The read order must match writeToParcel. Otherwise, values land in the wrong property,
     * because all four are strings and no type check catches a swap.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Color)
        parcel.writeString(Size)
        parcel.writeString(Price)
        parcel.writeString(Count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodsSku> {
        override fun createFromParcel(parcel: Parcel): GoodsSku {
            return GoodsSku(parcel)
        }

        override fun newArray(size: Int): Array<GoodsSku?> {
            return arrayOfNulls(size)
        }
    }
}
