/*
 * Groups a last event time string, one PromoStatistics total and a list of PromoStatistics rows,
 * and parcels them in that order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class PromoStatisticsInfo(
    var last_event_time : String?,
    var total : PromoStatistics?,
    var list : List<PromoStatistics>?
)
    : Parcelable {
    /**
     * readParcelable uses the class loader to resolve the class name that writeParcelable stored,
     * and a null total round-trips as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable(PromoStatistics::class.java.classLoader),
        parcel.createTypedArrayList(PromoStatistics)
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(last_event_time)
        // Stores the class name ahead of the fields, which is why the read side uses
        // readParcelable rather than the element CREATOR.
        parcel.writeParcelable(total, flags)
        parcel.writeTypedList(list)
    }

    companion object CREATOR : Parcelable.Creator<PromoStatisticsInfo> {
        override fun createFromParcel(parcel: Parcel): PromoStatisticsInfo {
            return PromoStatisticsInfo(parcel)
        }

        override fun newArray(size: Int): Array<PromoStatisticsInfo?> {
            return arrayOfNulls(size)
        }
    }
}
