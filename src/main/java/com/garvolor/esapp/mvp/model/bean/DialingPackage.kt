package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A calling package of a seat. Times are in seconds, 0 means no limit; status 1 in use.
 */
data class DialingPackage(
    var name: String? = null,
    var status: Int = 0,
    var start_time: Long = 0,
    var end_time: Long = 0
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(status)
        parcel.writeLong(start_time)
        parcel.writeLong(end_time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DialingPackage> {
        override fun createFromParcel(parcel: Parcel): DialingPackage {
            return DialingPackage(parcel)
        }

        override fun newArray(size: Int): Array<DialingPackage?> {
            return arrayOfNulls(size)
        }
    }
}
