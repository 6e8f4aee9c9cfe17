/*
 * Parcelable bean for a charged coupon code. writeToParcel writes all eighteen fields in declared
 * order, and the parcel constructor reads them in the same order, so adding or moving a field
 * means editing both sides identically.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A verified (charged) coupon code. Times are in seconds, price in cents.
 */
data class Charge(
    var coupon_code: String? = null,
    var order_code: String? = null,
    var name: String? = null,
    var img: String? = null,
    var color: String? = null,
    var size: String? = null,
    var price: Int = 0,
    var business_hours: String? = null,
    var unuse_time_str: String? = null,
    var use_rule: String? = null,
    var use_star_time: Long = 0,
    var use_end_time: Long = 0,
    var pay_time: Long = 0,
    var use_time: Long = 0,
    var recive_phone: String? = null,
    var note: String? = null,
    var user_name: String? = null,
    var user_admin_name: String? = null
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Position and type must line up with the parcel constructor; a mismatch does not fail here
     * but corrupts the fields read after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coupon_code)
        parcel.writeString(order_code)
        parcel.writeString(name)
        parcel.writeString(img)
        parcel.writeString(color)
        parcel.writeString(size)
        // price is the only int, at position seven between six strings and three more, so it must
        // stay paired with readInt there.
        parcel.writeInt(price)
        parcel.writeString(business_hours)
        parcel.writeString(unuse_time_str)
        parcel.writeString(use_rule)
        // The four second-based times go as a run of longs. Swapping two of them still reads
        // without error, since all share one type, but it would exchange start, end, pay and use
        // times.
        parcel.writeLong(use_star_time)
        parcel.writeLong(use_end_time)
        parcel.writeLong(pay_time)
        parcel.writeLong(use_time)
        // Four trailing strings whose order only convention protects: a swap still reads cleanly
        // but mixes up phone, note and the two names.
        parcel.writeString(recive_phone)
        parcel.writeString(note)
        parcel.writeString(user_name)
        parcel.writeString(user_admin_name)
    }

    /**
     * 0 declares that no file descriptors are inside the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR becomes the static field that Android looks up to rebuild a
     * Charge.
     */
    companion object CREATOR : Parcelable.Creator<Charge> {
        override fun createFromParcel(parcel: Parcel): Charge {
            return Charge(parcel)
        }

        /**
         * Allocates null slots only.
         */
        override fun newArray(size: Int): Array<Charge?> {
            return arrayOfNulls(size)
        }
    }
}
