/*
 * Parcelable dialing clue. writeToParcel writes the selection flag and then ten fields, and the
 * parcel constructor reads them in the same order, so both lists must change together.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A dialing clue. is_call_on: 1 not called, 2 connected, 3 not connected, 4 called.
 * from_type: 1 imported, 2 added by hand, 4 reassigned. isSelected is the list selection.
 */
data class Dialing(
    var isSelected: Boolean = false,
    var company_tel_id: String? = null,
    var tel: String? = null,
    var name: String? = null,
    var create_time: Long = 0,
    var company_name: String? = null,
    var call_count: Int = 0,
    var from_type: Int = 0,
    var call_rate: String? = null,
    var call_tag: Int = 0,
    var is_call_on: Int = 0
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // isSelected comes first, as byte 1 or 0, so the constructor's first read must be
        // readByte; any nonzero byte reads back as true.
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeString(company_tel_id)
        parcel.writeString(tel)
        parcel.writeString(name)
        // create_time is a long; writing it as an int would shift every read after it.
        parcel.writeLong(create_time)
        parcel.writeString(company_name)
        // call_count, from_type, call_tag and is_call_on are ints with the string call_rate among
        // them. Swapping two ints still reads cleanly but would mislabel the source or call state,
        // for example turning is_call_on 2 (connected) into a from_type value.
        parcel.writeInt(call_count)
        parcel.writeInt(from_type)
        parcel.writeString(call_rate)
        parcel.writeInt(call_tag)
        parcel.writeInt(is_call_on)
    }

    /**
     * 0 declares that no file descriptors are inside the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR becomes the static field Android uses to rebuild a Dialing.
     */
    companion object CREATOR : Parcelable.Creator<Dialing> {
        override fun createFromParcel(parcel: Parcel): Dialing {
            return Dialing(parcel)
        }

        /**
         * Allocates null slots only.
         */
        override fun newArray(size: Int): Array<Dialing?> {
            return arrayOfNulls(size)
        }
    }
}
