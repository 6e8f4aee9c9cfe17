/*
 * A name and a number string, both nullable, that can be passed between Android components as a
 * Parcel.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientDataStatisticsItem(
        var name:String?,
        var num:String?
): Parcelable {

    /**
     * Reads name and then num, the same order writeToParcel writes them. Swapping either side
     * would swap the two values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientDataStatisticsItem> {
        override fun createFromParcel(parcel: Parcel): ClientDataStatisticsItem {
            return ClientDataStatisticsItem(parcel)
        }

        override fun newArray(size: Int): Array<ClientDataStatisticsItem?> {
            return arrayOfNulls(size)
        }
    }
}
