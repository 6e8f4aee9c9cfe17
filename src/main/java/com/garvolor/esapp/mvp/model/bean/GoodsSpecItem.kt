/*
 * Carries one product specification entry (name, image path, value) as a Parcelable. writeToParcel
 * writes the three nullable strings in a fixed order, and the parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 添加商品 规格项目 item
 * @param sku_name 项目名称
 * @param img_url 图片路径
 * @param sku_value 项目值
 */
data class GoodsSpecItem(var sku_name: String?, var img_url: String?, var sku_value: String?) : Parcelable {

    /**
     * The fields are read by position, so changing the order here or in writeToParcel would
     * silently swap them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sku_name)
        parcel.writeString(img_url)
        parcel.writeString(sku_value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodsSpecItem> {
        override fun createFromParcel(parcel: Parcel): GoodsSpecItem {
            return GoodsSpecItem(parcel)
        }

        override fun newArray(size: Int): Array<GoodsSpecItem?> {
            return arrayOfNulls(size)
        }
    }

}
