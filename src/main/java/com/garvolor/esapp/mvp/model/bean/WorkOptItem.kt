/*
 * Holds one option entry, two strings and two ints, and flattens it to and from a Parcel. The
 * Parcel constructor reads power, name, icon and count in the order writeToParcel writes them, so
 * swapping any pair would hand one field's value to another.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class WorkOptItem(
        var power: String?,
        var name: String?,
        var icon: Int,
        var count: Int = 0
) : Parcelable {
    /**
     * count is read explicitly here, so its default of 0 applies only to items built directly in
     * code.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt()) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(power)
        parcel.writeString(name)
        parcel.writeInt(icon)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WorkOptItem> {
        override fun createFromParcel(parcel: Parcel): WorkOptItem {
            return WorkOptItem(parcel)
        }

        override fun newArray(size: Int): Array<WorkOptItem?> {
            return arrayOfNulls(size)
        }
    }


}
