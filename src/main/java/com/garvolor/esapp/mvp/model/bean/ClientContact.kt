/*
 * Parcelable client contact. writeToParcel writes nine fields in declared order and the parcel
 * constructor reads them back identically, so any new field must be added at the same position on
 * both sides.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A contact of a client. contacts_type 1 is the primary contact; sex 1 male, 2 female;
 * is_kp 1 yes; birthday is in seconds, 0 for none.
 */
data class ClientContact(
    var customer_contacts_id: String? = null,
    var name: String? = null,
    var sex: Int = 0,
    var contacts_type: Int = 0,
    var phone: String? = null,
    var position_name: String? = null,
    var birthday: Long = 0,
    var is_kp: Int = 0,
    var remark: String? = null
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString()
    )

    /**
     * Each write must pair with the read of the same type at the same index in the parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customer_contacts_id)
        parcel.writeString(name)
        // sex and contacts_type are adjacent ints, so swapping them reads without error but turns
        // a male contact into a primary contact, and the reverse.
        parcel.writeInt(sex)
        parcel.writeInt(contacts_type)
        parcel.writeString(phone)
        parcel.writeString(position_name)
        // birthday is written as a long of seconds; the 0 meaning none passes through unchanged.
        parcel.writeLong(birthday)
        // is_kp is kept as an int, not a byte flag, so it must be read with readInt.
        parcel.writeInt(is_kp)
        parcel.writeString(remark)
    }

    /**
     * 0 declares that no file descriptors are inside the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR becomes the static field Android uses to rebuild a ClientContact.
     */
    companion object CREATOR : Parcelable.Creator<ClientContact> {
        override fun createFromParcel(parcel: Parcel): ClientContact {
            return ClientContact(parcel)
        }

        override fun newArray(size: Int): Array<ClientContact?> {
            return arrayOfNulls(size)
        }
    }
}
