/*
 * Carries aggregate customer counts, deal and undeal rates and interview totals, keyed by an
 * event_time string, as a Parcelable data class. writeToParcel sends an instance through a Parcel,
 * and CREATOR brings it back by calling the Parcel constructor.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientDataStatisticsInfo(
    var event_time: String?,
    var customer_num: Int,
    var undeal_rate: Float,
    var deal_rate: Float,
    var deal_customer_num: Int,
    var deal_amounts: Int,
    var customer_interviews: Int,
    var deal_interviews: Int,
    var avg_deal_times: Int
) : Parcelable {
    /**
     * The read order must mirror writeToParcel exactly: a string, an int, two floats, then five
     * ints. undeal_rate is read before deal_rate, so swapping them on one side would silently
     * exchange the two rates.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(event_time)
        parcel.writeInt(customer_num)
        parcel.writeFloat(undeal_rate)
        parcel.writeFloat(deal_rate)
        parcel.writeInt(deal_customer_num)
        parcel.writeInt(deal_amounts)
        parcel.writeInt(customer_interviews)
        parcel.writeInt(deal_interviews)
        parcel.writeInt(avg_deal_times)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientDataStatisticsInfo> {
        override fun createFromParcel(parcel: Parcel): ClientDataStatisticsInfo {
            return ClientDataStatisticsInfo(parcel)
        }

        override fun newArray(size: Int): Array<ClientDataStatisticsInfo?> {
            return arrayOfNulls(size)
        }
    }

}
