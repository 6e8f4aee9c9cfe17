/*
 * Holds a house-number address as five optional strings (province, city, area, address and area
 * code) and makes it Parcelable. Every field defaults to null, so HouseAddress() with no arguments
 * is valid. The Parcel constructor and writeToParcel handle the strings in the same fixed order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 户号地址
 */
data class HouseAddress(
    var province: String? = null,
    var city:  String? = null,
    var area:  String? = null,
    var address:  String? = null,
    var area_code:  String? = null
): Parcelable {
    /**
     * The read order must match writeToParcel. Swapping two reads would silently put, for example,
     * the city value into province.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * A null field is written as a null string and is read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(province)
        parcel.writeString(city)
        parcel.writeString(area)
        parcel.writeString(address)
        parcel.writeString(area_code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HouseAddress> {
        override fun createFromParcel(parcel: Parcel): HouseAddress {
            return HouseAddress(parcel)
        }

        override fun newArray(size: Int): Array<HouseAddress?> {
            return arrayOfNulls(size)
        }
    }
}
