/*
 * Models one node in a nested area tree that can cross a Parcel and be shown in a picker; children
 * sit in list and are written and read recursively through this same class.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.contrarywind.interfaces.IPickerViewData

data class AreaItem(
    var AreaID: String?,
    var AreaCode: String?,
    var Name: String?,
    var list:List<AreaItem>?
) :Parcelable,IPickerViewData{
    /**
     * Reads the values in exactly the order writeToParcel writes them; changing either side alone
     * misaligns every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CREATOR)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(AreaID)
        parcel.writeString(AreaCode)
        parcel.writeString(Name)
        // Each child is written with its own writeToParcel, so a whole subtree is flattened here.
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AreaItem> {
        override fun createFromParcel(parcel: Parcel): AreaItem {
            return AreaItem(parcel)
        }

        override fun newArray(size: Int): Array<AreaItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A null Name is shown as an empty string.
     */
    override fun getPickerViewText(): String {
        return Name?:""
    }

}
