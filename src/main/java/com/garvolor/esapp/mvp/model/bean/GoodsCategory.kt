/*
 * Holds a category id and display name that can be parceled and shown as one entry of a picker
 * built on IPickerViewData.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.contrarywind.interfaces.IPickerViewData

data class GoodsCategory(
    var category_id : String?,
    var name : String?
) : Parcelable, IPickerViewData {
    /**
     * Reads the id and then the name, the order writeToParcel uses.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * A null name shows as an empty row instead of failing.
     */
    override fun getPickerViewText(): String {
        return name?:""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category_id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodsCategory> {
        override fun createFromParcel(parcel: Parcel): GoodsCategory {
            return GoodsCategory(parcel)
        }

        override fun newArray(size: Int): Array<GoodsCategory?> {
            return arrayOfNulls(size)
        }
    }
}
