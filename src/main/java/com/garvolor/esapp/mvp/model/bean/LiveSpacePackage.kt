/*
 * Carries one package record (id, name, numeric amount, price text and purchase limit) between
 * Android components as a Parcelable. The secondary constructor must read fields in the same order
 * writeToParcel writes them, and the CREATOR companion rebuilds instances through that
 * constructor.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class LiveSpacePackage(
        var system_recharge_id: String?,
        var name: String?,
        var num: Double,
        var pay_money: String?,
        var max_buy_count: String?
) : Parcelable {
    /**
     * The reads follow writeToParcel's order exactly. Swapping two readString calls would still
     * run, but it would silently put, for example, the name into the id.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(system_recharge_id)
        parcel.writeString(name)
        parcel.writeDouble(num)
        parcel.writeString(pay_money)
        parcel.writeString(max_buy_count)
    }

    /**
     * This returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveSpacePackage> {
        override fun createFromParcel(parcel: Parcel): LiveSpacePackage {
            return LiveSpacePackage(parcel)
        }

        override fun newArray(size: Int): Array<LiveSpacePackage?> {
            return arrayOfNulls(size)
        }
    }


}
