/*
 * Carries a SKU entry for the platform as four nullable strings (color, size, price and count) and
 * moves it through a Parcel. The reads in the Parcel constructor mirror the writes in
 * writeToParcel field for field.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class GoodsSkuPlat(
    var color: String?,
    var size: String?,
    var price: String?,
    var count: String?
): Parcelable {

    /**
     * The strings are read in declared order and must match writeToParcel. A swap would silently
     * exchange values, for example putting the price into size.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(color)
        parcel.writeString(size)
        parcel.writeString(price)
        parcel.writeString(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodsSkuPlat> {
        override fun createFromParcel(parcel: Parcel): GoodsSkuPlat {
            return GoodsSkuPlat(parcel)
        }

        override fun newArray(size: Int): Array<GoodsSkuPlat?> {
            return arrayOfNulls(size)
        }
    }
}
