/*
 * Carries a named group of WorkOptItem entries through an Android Parcel. writeToParcel writes the
 * name and then the list, and the Parcel constructor reads them back in that same order,
 * rebuilding each item with WorkOptItem's CREATOR.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class WorkOptGroup(
        var name: String?,
        var list: MutableList<WorkOptItem>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.createTypedArrayList(WorkOptItem)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WorkOptGroup> {
        override fun createFromParcel(parcel: Parcel): WorkOptGroup {
            return WorkOptGroup(parcel)
        }

        override fun newArray(size: Int): Array<WorkOptGroup?> {
            return arrayOfNulls(size)
        }
    }


}
