/*
 * Holds a goods item's stock array, SKU lists and two spec groups (color and size), and lets them
 * pass between Android components as a Parcelable. The parcel constructor reads the fields in the
 * same order that writeToParcel writes them: the three lists, then color, then size. The companion
 * also builds a Gson that serializes only color and size.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder

data class GoodsSpec(
        var stockarr: MutableList<GoodsSpecSkuArr>? = mutableListOf(),
        var sku_list: MutableList<GoodsSku>? = mutableListOf(),
        var sku_goods: MutableList<GoodsSkuPlat>? = mutableListOf(),
        var color: GoodsSpecPlat = GoodsSpecPlat(),
        var size: GoodsSpecPlat = GoodsSpecPlat()
) : Parcelable {
    /**
     * The read order must match writeToParcel exactly. A null parcelable falls back to an empty
     * GoodsSpecPlat, so color and size are never null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readArrayList(GoodsSpecSkuArr::class.java.classLoader) as MutableList<GoodsSpecSkuArr>?,
            parcel.readArrayList(GoodsSku::class.java.classLoader) as MutableList<GoodsSku>?,
            parcel.readArrayList(GoodsSkuPlat::class.java.classLoader) as MutableList<GoodsSkuPlat>?,
            parcel.readParcelable<GoodsSpecPlat>(GoodsSpecPlat::class.java.classLoader) ?: GoodsSpecPlat(),
            parcel.readParcelable<GoodsSpecPlat>(GoodsSpecPlat::class.java.classLoader) ?: GoodsSpecPlat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(stockarr as List<*>?)
        parcel.writeList(sku_list as List<*>?)
        parcel.writeList(sku_goods as List<*>?)
        parcel.writeParcelable(color, flags)
        parcel.writeParcelable(size, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodsSpec> {
        override fun createFromParcel(parcel: Parcel): GoodsSpec {
            return GoodsSpec(parcel)
        }

        override fun newArray(size: Int): Array<GoodsSpec?> {
            return arrayOfNulls(size)
        }

        // Gson that leaves out the stock and sku lists
        fun getSpecGson(): Gson {
            // Each call builds a new Gson instance.
            return GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
                override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                    return false
                }

                override fun shouldSkipField(attr: FieldAttributes?): Boolean {
                    // This matches on the property names exactly as written, so renaming one of
                    // these properties would let it be serialized again. If attr is null,
                    // contains(null) is false and the field is kept.
                    return listOf("stockarr", "sku_list", "sku_goods").contains(attr?.name)
                }
            }).create()
        }
    }
}
