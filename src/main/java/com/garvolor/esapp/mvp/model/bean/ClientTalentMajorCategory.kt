/*
 * Holds one major category as an id and a name, passes both through a Parcel in a fixed order, and
 * supplies the name as the text a picker shows.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.contrarywind.interfaces.IPickerViewData

data class ClientTalentMajorCategory(var major_class_id: String?, var name: String?) : Parcelable, IPickerViewData {
    /**
     * Reads the two strings in the same order writeToParcel writes them, so swapping either side
     * would put the name into major_class_id.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(major_class_id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientTalentMajorCategory> {
        override fun createFromParcel(parcel: Parcel): ClientTalentMajorCategory {
            return ClientTalentMajorCategory(parcel)
        }

        override fun newArray(size: Int): Array<ClientTalentMajorCategory?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A null name shows as an empty string in the picker rather than failing.
     */
    override fun getPickerViewText(): String = name ?: ""

}
