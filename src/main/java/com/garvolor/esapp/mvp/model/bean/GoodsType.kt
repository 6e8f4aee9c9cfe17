/*
 * Describes a product type option that Gson can parse from JSON, that can be passed between
 * components as a Parcelable, and that can be listed in a picker showing name. value is the field
 * paired with goods_type_id in JSON.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.contrarywind.interfaces.IPickerViewData
import com.google.gson.annotations.SerializedName

/**
 * 添加商品 商品类型
 * @param value 类型key 提交给后台
 * @param name 类型value 对应的类型名称
 */
data class GoodsType(
    @SerializedName(value = "value", alternate = ["goods_type_id"]) var value: String?,
    @SerializedName(value = "name", alternate = ["goods_type_name"]) var name: String?
) : Parcelable, IPickerViewData {
    /**
     * When reading, Gson accepts either value/name or goods_type_id/goods_type_name keys, but it
     * always writes value and name. Parcelling reads value then name, in the same order
     * writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * 改写 picker 在获取该实体类中显示的名称
     * @return 默认需要显示的文字名称
     */
    override fun getPickerViewText(): String {
        // A null name shows as empty text in the picker rather than null.
        return name ?: ""
    }

    companion object CREATOR : Parcelable.Creator<GoodsType> {
        override fun createFromParcel(parcel: Parcel): GoodsType {
            return GoodsType(parcel)
        }

        override fun newArray(size: Int): Array<GoodsType?> {
            return arrayOfNulls(size)
        }
    }

}
