/*
 * Represents a live category with an id, a name and an image URL. It serves as a picker row and as
 * a Parcel whose three strings are read back in the order writeToParcel writes them.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.contrarywind.interfaces.IPickerViewData

data class LiveCategory(
    var live_class_id: String?,
    var name: String?,
    var img_url: String?
) : Parcelable, IPickerViewData {
    companion object CREATOR : Parcelable.Creator<LiveCategory> {
        override fun createFromParcel(parcel: Parcel) = LiveCategory(parcel)
        override fun newArray(size: Int): Array<LiveCategory?> = arrayOfNulls(size)
    }

    /**
     * The order must stay live_class_id, name, img_url. Because all three are strings, a mismatch
     * would not fail but would swap the values silently.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(live_class_id)
        parcel.writeString(name)
        parcel.writeString(img_url)
    }

    override fun describeContents() = 0

    /**
     * Falls back to an empty label when name is null.
     */
    override fun getPickerViewText() = name ?: ""
}
