/*
 * Describes one selectable option as a key and a display value, parcels the two strings key first
 * then value, and supplies the value as the text a picker shows through IPickerViewData.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.contrarywind.interfaces.IPickerViewData

data class ClientFieldOption(
        // 选项key值
        var key: String?,
        // 选项value值
        var value: String?
) : Parcelable, IPickerViewData {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null value shows as an empty entry in the picker rather than as the text "null".
     */
    override fun getPickerViewText(): String {
        return value ?: ""
    }

    companion object CREATOR : Parcelable.Creator<ClientFieldOption> {
        override fun createFromParcel(parcel: Parcel): ClientFieldOption {
            return ClientFieldOption(parcel)
        }

        override fun newArray(size: Int): Array<ClientFieldOption?> {
            return arrayOfNulls(size)
        }
    }

}
