/*
 * Holds the outcome of a recharge payment as a Parcelable: order and pay identifiers, pay time,
 * status and amount. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class PayResult (var system_recharge_order_id:String?, var order_code:String?, var pay_code:String?, var pay_time:Long, var pay_status:String?, var pay_money: String?):Parcelable {
    /**
     * Five strings and one long are read; the long at position four must line up with writeLong in
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with (parcel) {
            writeString(system_recharge_order_id)
            writeString(order_code)
            writeString(pay_code)
            // pay_time is the only non-string field, so it is written with writeLong between the
            // strings.
            writeLong(pay_time)
            writeString(pay_status)
            writeString(pay_money)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayResult> {
        override fun createFromParcel(parcel: Parcel): PayResult {
            return PayResult(parcel)
        }

        override fun newArray(size: Int): Array<PayResult?> {
            return arrayOfNulls(size)
        }
    }

}
