/*
 * Holds a coupon usage-type id and label that Gson can fill from two JSON key sets, that can be
 * parceled, and that shows as a picker item.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import com.contrarywind.interfaces.IPickerViewData

/**
 * With these alternates Gson reads either the use_type_* or the unuse_type_* keys into the same
 * two fields, so one class serves both shapes; serializing writes the use_type_* names.
 */
data class GoodsCouponUseLimit(
    @SerializedName(value = "use_type_id",alternate = ["unuse_type_id"])
    var use_type_id : String?,
    @SerializedName(value = "use_type_name",alternate = ["unuse_type_name"])
    var use_type_name : String?
) : IPickerViewData, Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * A null label becomes empty text in the picker.
     */
    override fun getPickerViewText(): String {
        return use_type_name?:""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(use_type_id)
        parcel.writeString(use_type_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodsCouponUseLimit> {
        override fun createFromParcel(parcel: Parcel): GoodsCouponUseLimit {
            return GoodsCouponUseLimit(parcel)
        }

        override fun newArray(size: Int): Array<GoodsCouponUseLimit?> {
            return arrayOfNulls(size)
        }
    }
}
