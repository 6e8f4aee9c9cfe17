/*
 * Holds a spec name as a key/value pair that can be parcelled and also shown in a picker. The
 * picker displays value, while key travels alongside it. Fields are parcelled key first, then
 * value.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.contrarywind.interfaces.IPickerViewData

/**
 * 添加商品 添加商品的规格项目名称model
 * @param key 名称的key
 * @param value 名称的value
 */
data class GoodsSpecSkuArrName(
    var key: String?,
    var value: String?
) : Parcelable, IPickerViewData {
    /**
     * Reads key then value, matching the order in writeToParcel. Swapping either side would put
     * the display text into key.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * 改写 picker 在获取该实体类中显示的名称
     * @return 默认需要显示的文字名称
     */
    override fun getPickerViewText(): String {
        // A null value is shown as an empty string, so the picker never receives null text.
        return value ?: ""
    }

    companion object CREATOR : Parcelable.Creator<GoodsSpecSkuArrName> {
        override fun createFromParcel(parcel: Parcel): GoodsSpecSkuArrName {
            return GoodsSpecSkuArrName(parcel)
        }

        override fun newArray(size: Int): Array<GoodsSpecSkuArrName?> {
            return arrayOfNulls(size)
        }
    }
}
