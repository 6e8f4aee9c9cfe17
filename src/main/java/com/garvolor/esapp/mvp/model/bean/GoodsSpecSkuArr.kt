/*
 * Pairs a spec name object with the string values listed under it. The name is parcelled as a
 * nested Parcelable and the values as a list, and both are read back in write order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 添加商品 添加商品的规格项目名称加数据的 集合对象model
 * @param name 添加规格项目的name对象
 * @param list 添加规格项目name下的数据
 */
data class GoodsSpecSkuArr(
    var name: GoodsSpecSkuArrName?,
    var list: MutableList<String>? = mutableListOf()
) : Parcelable {
    /**
     * readParcelable needs the GoodsSpecSkuArrName class loader to recreate the name. A name or
     * list written as null is read back as null, so both fields stay nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(GoodsSpecSkuArrName::class.java.classLoader),
        parcel.readArrayList(String::class.java.classLoader) as MutableList<String>?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(name, flags)
        parcel.writeList(list as List<*>?)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodsSpecSkuArr> {
        override fun createFromParcel(parcel: Parcel): GoodsSpecSkuArr {
            return GoodsSpecSkuArr(parcel)
        }

        override fun newArray(size: Int): Array<GoodsSpecSkuArr?> {
            return arrayOfNulls(size)
        }
    }
}
