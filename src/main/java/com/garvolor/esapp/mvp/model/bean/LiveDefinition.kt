/*
 * Holds an id and an optional name, which can be passed between Android components in a Parcel and
 * shown as an entry in a picker view.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.contrarywind.interfaces.IPickerViewData

data class LiveDefinition(
    var id: Int,
    var name: String?
) :
    Parcelable, IPickerViewData {
    /**
     * Reads id and then name, the same order in which writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveDefinition> {
        override fun createFromParcel(parcel: Parcel): LiveDefinition {
            return LiveDefinition(parcel)
        }

        override fun newArray(size: Int): Array<LiveDefinition?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A null name shows as an empty label in the picker instead of failing.
     */
    override fun getPickerViewText(): String = name.orEmpty()
}
