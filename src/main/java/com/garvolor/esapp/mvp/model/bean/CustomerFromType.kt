/*
 * Key and name pair that feeds a picker view, which shows only name, and crosses a Parcel as two
 * strings with key always first.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.contrarywind.interfaces.IPickerViewData

data class CustomerFromType(
    var key: String?,
    var name: String?
) : IPickerViewData, Parcelable {
    /**
     * Reads key and then name, matching the write order in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    /**
     * A null name becomes an empty string because the picker needs non-null text.
     */
    override fun getPickerViewText(): String {
        return name ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomerFromType> {
        override fun createFromParcel(parcel: Parcel): CustomerFromType {
            return CustomerFromType(parcel)
        }

        override fun newArray(size: Int): Array<CustomerFromType?> {
            return arrayOfNulls(size)
        }
    }
}
