/*
 * Models a shop category node with optional children. It serves as a two-level expandable list
 * item, a picker option and a Parcelable. Both the level and the item type come from parent_id:
 * "0" marks the top level. Gson fills the children from either a "list" or a "child" key. The
 * companion also supplies two Gson setups: one that writes only the id and name, and one that
 * drops the adapter's expand state.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.contrarywind.interfaces.IPickerViewData
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

data class GoodsShopCategory(
    var parent_id: String?,
    var shop_category_id: String?,
    var goods_count: Int,
    var name: String?,
    @SerializedName(value = "list", alternate = ["child"])
    var list: List<GoodsShopCategory>? = ArrayList()
) : AbstractExpandableItem<GoodsShopCategory>(), MultiItemEntity, Parcelable, IPickerViewData {

    /**
     * The reads follow writeToParcel's order. The child list is rebuilt through this same CREATOR,
     * so nested children are restored at every depth.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.createTypedArrayList(CREATOR)
    ) {
    }

    /**
     * Only parent_id equal to "0" gives type 1. Any other value, null included, gives 2; for
     * example, "15" gives 2.
     */
    override fun getItemType(): Int {
        return if (parent_id == "0") 1 else 2
    }

    /**
     * Uses the same rule as getItemType, so a node's level and its item type always agree.
     */
    override fun getLevel(): Int {
        return if (parent_id == "0") 1 else 2
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(parent_id)
        dest.writeString(shop_category_id)
        dest.writeInt(goods_count)
        dest.writeString(name)
        dest.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null name shows as an empty picker entry instead of failing.
     */
    override fun getPickerViewText(): String {
        return name ?: ""
    }

    companion object CREATOR : Parcelable.Creator<GoodsShopCategory> {
        override fun createFromParcel(parcel: Parcel): GoodsShopCategory {
            return GoodsShopCategory(parcel)
        }

        override fun newArray(size: Int): Array<GoodsShopCategory?> {
            return arrayOfNulls(size)
        }


        // Serializes only the id and name of a category
        val delGson: Gson
            get() = GsonBuilder()
                .setExclusionStrategies(object : ExclusionStrategy {
                    // Every field whose name is not shop_category_id or name is skipped, list
                    // included. A null attribute is skipped too. A fresh Gson is built on each
                    // access of delGson.
                    override fun shouldSkipField(f: FieldAttributes?): Boolean {
                        return !setOf(
                            "shop_category_id",
                            "name"
                        ).contains(f?.name)
                    }

                    // No class is excluded as a whole, so filtering happens only by field name.
                    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                        return false
                    }
                })
                .create()

        // Leaves out the expandable item state
        val updateGson: Gson
            get() = GsonBuilder()
                .setExclusionStrategies(object : ExclusionStrategy {
                    // Only fields named mExpandable or mSubItems are dropped, wherever they
                    // appear. All other fields, including list and its children, are still
                    // serialized.
                    override fun shouldSkipField(f: FieldAttributes?): Boolean {
                        return setOf(
                            "mExpandable",
                            "mSubItems"
                        ).contains(f?.name)
                    }

                    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                        return false
                    }
                })
                .create()
    }
}
