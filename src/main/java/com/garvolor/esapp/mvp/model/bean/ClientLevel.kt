/*
 * Combines an integer id, a nullable name and a count. It can serve as a picker row through
 * IPickerViewData and can be passed as a Parcelable.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.contrarywind.interfaces.IPickerViewData

data class ClientLevel(var LevelsID: Int, var Name: String?, var num: Int) : IPickerViewData, Parcelable {

    /**
     * Reads int, string, int, which mirrors the order of the three writes below.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString(), parcel.readInt()) {
    }

    /**
     * A null Name is shown as an empty row, because the return type does not allow null.
     */
    override fun getPickerViewText(): String = Name ?: ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(LevelsID)
        parcel.writeString(Name)
        parcel.writeInt(num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientLevel> {
        override fun createFromParcel(parcel: Parcel): ClientLevel {
            return ClientLevel(parcel)
        }

        override fun newArray(size: Int): Array<ClientLevel?> {
            return arrayOfNulls(size)
        }
    }
}
