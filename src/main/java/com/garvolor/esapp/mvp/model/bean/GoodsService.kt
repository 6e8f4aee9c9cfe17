/*
 * Represents a goods or service choice with a selection flag, an id, a name and a count, and
 * parcels each field in declaration order. The companion also builds a Gson whose exclusion
 * strategy serializes only the id and the count, so isSelected and name are left out of the JSON.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * - 选购商品或服务
 * - [isSelected] 本地字段，是否被选中
 * - [service_goods_id] 商品或服务ID
 * - [service_goods_num] 特殊商品或特殊服务的数量
 */
data class GoodsService(var isSelected: Boolean = false, var service_goods_id: String?, var name: String?, var service_goods_num: Int):Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. The Boolean comes back from
     * a single byte and is true for any non-zero value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stores the flag as one byte, 1 for true and 0 for false, to match the byte read in the
        // Parcel constructor.
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeString(service_goods_id)
        parcel.writeString(name)
        parcel.writeInt(service_goods_num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodsService> {
        override fun createFromParcel(parcel: Parcel): GoodsService {
            return GoodsService(parcel)
        }

        override fun newArray(size: Int): Array<GoodsService?> {
            return arrayOfNulls(size)
        }

        /**
         * Each call builds a new Gson instance. For example, an item with id "A1" and count 2
         * serializes as {"service_goods_id":"A1","service_goods_num":2}.
         */
        fun getGson(): Gson {
            val builder = GsonBuilder()

            builder.setExclusionStrategies(object : ExclusionStrategy {
                override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                    return  false
                }

                override fun shouldSkipField(f: FieldAttributes?): Boolean {
                    // Skips every field whose name is not in FIELD_NAME. A null attribute is
                    // skipped too, because contains(null) is false.
                    return  !FIELD_NAME.contains(f?.name)
                }

                val FIELD_NAME = listOf(
                    "service_goods_id",
                    "service_goods_num"
                )
            })
            return builder.create()
        }

    }
}
