/*
 * Wraps an integer RoleID and a nullable RoleName as a picker item whose text is the name. It also
 * makes the pair parcelable.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.contrarywind.interfaces.IPickerViewData

data class ClientPosition(var RoleID: Int, var RoleName: String?) : IPickerViewData, Parcelable {

    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()) {
    }

    /**
     * The Elvis operator falls back to an empty string, because the picker interface expects a
     * non-null label.
     */
    override fun getPickerViewText(): String = RoleName ?: ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(RoleID)
        parcel.writeString(RoleName)
    }

    /**
     * Returning zero states that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientPosition> {
        override fun createFromParcel(parcel: Parcel): ClientPosition {
            return ClientPosition(parcel)
        }

        override fun newArray(size: Int): Array<ClientPosition?> {
            return arrayOfNulls(size)
        }
    }
}
