/*
 * Groups a spec alias with its list of GoodsSpecItem entries and parcels both: the alias as a
 * string, and the list element by element, with each GoodsSpecItem nested as its own Parcelable.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 添加商品 添加商品规格的数据model
 * @param alias 项目名字
 * @param list 项目 GoodsSpecItem 对象的List集合
 */
data class GoodsSpecPlat(var alias: String = "", var list: MutableList<GoodsSpecItem>? = mutableListOf()) : Parcelable {
    /**
     * If readString yields null, alias falls back to an empty string to keep its non-null type.
     * The GoodsSpecItem class loader lets the list elements be rebuilt, and a list written as null
     * comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readArrayList(GoodsSpecItem::class.java.classLoader) as MutableList<GoodsSpecItem>?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(alias)
        parcel.writeList(list as List<*>?)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodsSpecPlat> {
        override fun createFromParcel(parcel: Parcel): GoodsSpecPlat {
            return GoodsSpecPlat(parcel)
        }

        override fun newArray(size: Int): Array<GoodsSpecPlat?> {
            return arrayOfNulls(size)
        }
    }

}
