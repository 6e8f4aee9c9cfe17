/*
 * Holds one customer's deal and interview figures as a data class that can travel between Android
 * components in a Parcel. writeToParcel stores the fields in a fixed order. CREATOR rebuilds an
 * instance through the Parcel constructor, which reads them back in that same order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientDataStatistics(
    var customer_id: String?,
    var name: String?,
    val from_type: String?,
    var deal_amounts: Int,
    var deal_interviews: Int,
    var customer_interviews: Int,
    var organization_name: String?,
    var user_name: String?,
    var last_deal_time: Long,
    var first_deal_times: Int,
    var contacts_name: String?,
    var last_interview_time: Long,
    var intentionality_status: String?,
    var transaction_status: Int
) : Parcelable {
    /**
     * Reads the fourteen values by position only, so each read must match the type and place of
     * its write in writeToParcel. Adding or reordering a field on one side shifts every later
     * value. A null string written by writeString comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customer_id)
        parcel.writeString(name)
        parcel.writeString(from_type)
        parcel.writeInt(deal_amounts)
        parcel.writeInt(deal_interviews)
        parcel.writeInt(customer_interviews)
        parcel.writeString(organization_name)
        parcel.writeString(user_name)
        parcel.writeLong(last_deal_time)
        parcel.writeInt(first_deal_times)
        parcel.writeString(contacts_name)
        parcel.writeLong(last_interview_time)
        parcel.writeString(intentionality_status)
        parcel.writeInt(transaction_status)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field, which is where
     * Android looks for the factory when unparceling this type.
     */
    companion object CREATOR : Parcelable.Creator<ClientDataStatistics> {
        override fun createFromParcel(parcel: Parcel): ClientDataStatistics {
            return ClientDataStatistics(parcel)
        }

        override fun newArray(size: Int): Array<ClientDataStatistics?> {
            return arrayOfNulls(size)
        }
    }

}
