/*
 * Pairs a refund option id with its label so it can be shown as a picker item and parceled, with
 * the id written first and the label second.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.contrarywind.interfaces.IPickerViewData

data class GoodsCouponBackType(
    var is_due_refund_id : String?,
    var is_due_refund_name : String?
) : IPickerViewData, Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * The picker shows only the label, and the id stays on the selected item for the caller to
     * read; a null label gives an empty string.
     */
    override fun getPickerViewText(): String {
        return is_due_refund_name?:""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(is_due_refund_id)
        parcel.writeString(is_due_refund_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodsCouponBackType> {
        override fun createFromParcel(parcel: Parcel): GoodsCouponBackType {
            return GoodsCouponBackType(parcel)
        }

        override fun newArray(size: Int): Array<GoodsCouponBackType?> {
            return arrayOfNulls(size)
        }
    }
}
