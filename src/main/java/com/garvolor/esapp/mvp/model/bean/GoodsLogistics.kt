/*
 * Describes one logistics template option. It is parceled field by field and shown in a picker
 * with a label that depends on type and logistics_type. Its companion provides a Gson that writes
 * only a subset of the fields.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.garvolor.esapp.utils.AppUtils
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import com.contrarywind.interfaces.IPickerViewData

data class GoodsLogistics(
    var logistics_template_id : String?,
    var logistics_type: String?,
    var type : String?,
    var name : String?,
    var price : Double,
    var is_use : Int
) : IPickerViewData, Parcelable {
    /**
     * Reads the four strings before the price and the int, matching writeToParcel. Changing the order on
     * one side shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readInt()
    ) {
    }

    companion object CREATOR : Parcelable.Creator<GoodsLogistics> {
        override fun createFromParcel(parcel: Parcel): GoodsLogistics {
            return GoodsLogistics(parcel)
        }

        override fun newArray(size: Int): Array<GoodsLogistics?> {
            return arrayOfNulls(size)
        }

        // Gson that serializes only the template id, price and use flag
        fun getLogisticsSetJson() : Gson {
            // Each call builds a new Gson instance; the strategy below filters per field.
            val gson = GsonBuilder()
                .setExclusionStrategies(object : ExclusionStrategy {
                    override fun shouldSkipField(f: FieldAttributes?): Boolean {
                        // Matching is by field name alone, so renaming a property drops it from
                        // the output, and a null attribute is skipped because contains(null) is
                        // false.
                        return !setOf("logistics_template_id","price","is_use").contains(f?.name)
                    }

                    // No class is skipped outright; filtering happens only per field.
                    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                        return false
                    }
                }).create()
            return gson
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(logistics_template_id)
        parcel.writeString(logistics_type)
        parcel.writeString(type)
        parcel.writeString(name)
        parcel.writeDouble(price)
        parcel.writeInt(is_use)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getPickerViewText(): String {
        // Only logistics_type "2" combined with type "1" or "4" gets a price label. For example,
        // type "4", logistics_type "2" and price 12.5 pass "12.5" to formatMoneyScale and wrap the
        // result in the type "4" text. Any other combination, including null codes, falls back to
        // name or an empty string.
        when {
            type=="1"&& logistics_type=="2" -> return  "每件（${AppUtils.Companion.formatMoneyScale(price.toString(), "0", false)}）元"
            type=="4"&& logistics_type=="2" -> return "每单（${AppUtils.Companion.formatMoneyScale(price.toString(), "0", false)}）元"
            else -> return name?:""
        }
    }
}
