/*
 * Holds one seat record as a Parcelable: call counters, number strings, start and end times as
 * longs, and two lists of DialingPackage. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientSeat(var total_call_num: Int, var use_call_num: Int, var end_call_num: Int, var tel_a: String?, var tel_x: String?, var name: String?, var seats_num: String?, var start_time: Long, var end_time: Long, var oio_type: Int, var status: Int, var base_package: MutableList<DialingPackage>?, var overlay_package: MutableList<DialingPackage>?) :Parcelable {
    /**
     * The two package lists are rebuilt through DialingPackage's companion creator, so that type
     * must itself be Parcelable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createTypedArrayList(DialingPackage),
        parcel.createTypedArrayList(DialingPackage)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total_call_num)
        parcel.writeInt(use_call_num)
        parcel.writeInt(end_call_num)
        parcel.writeString(tel_a)
        parcel.writeString(tel_x)
        parcel.writeString(name)
        parcel.writeString(seats_num)
        parcel.writeLong(start_time)
        parcel.writeLong(end_time)
        parcel.writeInt(oio_type)
        parcel.writeInt(status)
        // A null list is written as a -1 length marker, which createTypedArrayList turns back into
        // null rather than an empty list.
        parcel.writeTypedList(base_package)
        parcel.writeTypedList(overlay_package)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks this object up by the name CREATOR, so renaming the companion breaks
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<ClientSeat> {
        override fun createFromParcel(parcel: Parcel): ClientSeat {
            return ClientSeat(parcel)
        }

        override fun newArray(size: Int): Array<ClientSeat?> {
            return arrayOfNulls(size)
        }
    }
}
