/*
 * Holds six lists of goods and shop lookup entries (categories, shop categories, goods types,
 * styles, coupon use limits and refund types) so they can travel between Android components in a
 * Parcel. writeToParcel writes the lists in a fixed order, and the Parcel constructor reads them
 * back in that same order. Each list is rebuilt through its element type's CREATOR.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class GoodsPlatBaseInfoParam(
    var goods_category: List<GoodsCategory>?,
    var shop_category: List<GoodsShopCategory>?,
    var goods_type: List<GoodsType>?,
    var style_type: List<GoodsStyle>?,
    var use_type: List<GoodsCouponUseLimit>?,
    var is_due_refund: List<GoodsCouponBackType>?
) : Parcelable {

    /**
     * The reads must follow writeToParcel's order exactly, since each slot is decoded with a
     * different element CREATOR. A list written as null comes back as null, not as an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(GoodsCategory.CREATOR),
        parcel.createTypedArrayList(GoodsShopCategory.CREATOR),
        parcel.createTypedArrayList(GoodsType.CREATOR),
        parcel.createTypedArrayList(GoodsStyle.CREATOR),
        parcel.createTypedArrayList(GoodsCouponUseLimit.CREATOR),
        parcel.createTypedArrayList(GoodsCouponBackType.CREATOR)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(goods_category)
        parcel.writeTypedList(shop_category)
        parcel.writeTypedList(goods_type)
        parcel.writeTypedList(style_type)
        parcel.writeTypedList(use_type)
        parcel.writeTypedList(is_due_refund)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it unparcels this type.
     */
    companion object CREATOR : Parcelable.Creator<GoodsPlatBaseInfoParam> {
        override fun createFromParcel(parcel: Parcel): GoodsPlatBaseInfoParam {
            return GoodsPlatBaseInfoParam(parcel)
        }

        override fun newArray(size: Int): Array<GoodsPlatBaseInfoParam?> {
            return arrayOfNulls(size)
        }
    }
}
