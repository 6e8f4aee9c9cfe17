/*
 * Carries four nullable lists of goods options as one Parcelable, so they can pass between Android
 * components; each list is parceled through its element class's CREATOR companion.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class GoodsBaseInfoParam(
    var properties_category : List<GoodsCategory>?,
    var shop_category : List<GoodsShopCategory>?,
    var goods_type : List<GoodsType>?,
    var style_type : List<GoodsStyle>?
) : Parcelable {
    /**
     * Reads the lists in the order writeToParcel writes them; swapping any two would hand one
     * list's data to another type's creator.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(GoodsCategory),
        parcel.createTypedArrayList(GoodsShopCategory),
        parcel.createTypedArrayList(GoodsType),
        parcel.createTypedArrayList(GoodsStyle)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(properties_category)
        parcel.writeTypedList(shop_category)
        parcel.writeTypedList(goods_type)
        parcel.writeTypedList(style_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field Android looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<GoodsBaseInfoParam> {
        override fun createFromParcel(parcel: Parcel): GoodsBaseInfoParam {
            return GoodsBaseInfoParam(parcel)
        }

        override fun newArray(size: Int): Array<GoodsBaseInfoParam?> {
            return arrayOfNulls(size)
        }
    }
}
