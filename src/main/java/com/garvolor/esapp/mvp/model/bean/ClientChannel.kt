/*
 * Parcelable customer source. writeToParcel and the parcel constructor move its six fields in one
 * shared order, including the list selection flag.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A customer source: channel/agent (type 1), introducer (2) or owner (3).
 */
data class ClientChannel(
    var customer_source_id: String? = null,
    var name: String? = null,
    var company_name: String? = null,
    var phone: String? = null,
    var type: Int = 0,
    var isSelected: Boolean = false
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customer_source_id)
        parcel.writeString(name)
        parcel.writeString(company_name)
        parcel.writeString(phone)
        parcel.writeInt(type)
        // isSelected is stored as byte 1 or 0, and the constructor treats any nonzero byte as
        // true, so a selection survives the round trip.
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    /**
     * 0 declares that no file descriptors are inside the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR becomes the static field Android uses to rebuild a ClientChannel.
     */
    companion object CREATOR : Parcelable.Creator<ClientChannel> {
        override fun createFromParcel(parcel: Parcel): ClientChannel {
            return ClientChannel(parcel)
        }

        override fun newArray(size: Int): Array<ClientChannel?> {
            return arrayOfNulls(size)
        }
    }
}
