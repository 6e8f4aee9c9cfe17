/*
 * Pairs a major's id with its display name and parcels both strings in a fixed order. It also
 * supplies the name as the text shown in a picker view.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.contrarywind.interfaces.IPickerViewData

data class ClientTalentMajor(
    var major_id: String?,
    var name: String?
) : Parcelable, IPickerViewData {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(major_id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null name shows as an empty entry, since the picker expects a non-null String.
     */
    override fun getPickerViewText(): String {
        return name ?: ""
    }

    companion object CREATOR : Parcelable.Creator<ClientTalentMajor> {
        override fun createFromParcel(parcel: Parcel): ClientTalentMajor {
            return ClientTalentMajor(parcel)
        }

        override fun newArray(size: Int): Array<ClientTalentMajor?> {
            return arrayOfNulls(size)
        }
    }
}
