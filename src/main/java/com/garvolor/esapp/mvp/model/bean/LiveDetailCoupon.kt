/*
 * Carries a coupon list with start and end times through a Parcel. The constructor and
 * writeToParcel must both keep the order of the list first, then the two longs.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class LiveDetailCoupon(
    var list: List<Coupon>?,
    var coupon_start_time: Long,
    var coupon_end_time: Long
) : Parcelable {
    /**
     * createTypedArrayList uses Coupon's companion as its creator, so Coupon must be Parcelable
     * and have a CREATOR companion.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(Coupon),
        parcel.readLong(),
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as a marker, which the reader turns back into null.
        parcel.writeTypedList(list)
        parcel.writeLong(coupon_start_time)
        parcel.writeLong(coupon_end_time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveDetailCoupon> {
        override fun createFromParcel(parcel: Parcel): LiveDetailCoupon {
            return LiveDetailCoupon(parcel)
        }

        override fun newArray(size: Int): Array<LiveDetailCoupon?> {
            return arrayOfNulls(size)
        }
    }

}
