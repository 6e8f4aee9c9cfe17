/*
 * Parcelable employee with their live counts. writeToParcel writes four strings and then five
 * ints, and the parcel constructor reads them back in exactly that order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * An employee of the company, with the live counts allotted to them.
 */
data class Employee(
    var userID: String? = null,
    var name: String? = null,
    var head: String? = null,
    var phone: String? = null,
    var status: Int = 0,
    var live_total: Int = 0,
    var live_use: Int = 0,
    var free_live_num: Int = 0,
    var wait_live_num: Int = 0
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
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * The strings come first and the ints after; the read side must keep that exact grouping and
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userID)
        parcel.writeString(name)
        parcel.writeString(head)
        parcel.writeString(phone)
        // status and the four live counts are five ints in a row, so a swap among them raises no
        // error but silently exchanges values, for example live_total with live_use.
        parcel.writeInt(status)
        parcel.writeInt(live_total)
        parcel.writeInt(live_use)
        parcel.writeInt(free_live_num)
        parcel.writeInt(wait_live_num)
    }

    /**
     * 0 declares that no file descriptors are inside the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR becomes the static field Android uses to rebuild an Employee.
     */
    companion object CREATOR : Parcelable.Creator<Employee> {
        override fun createFromParcel(parcel: Parcel): Employee {
            return Employee(parcel)
        }

        /**
         * Allocates null slots only.
         */
        override fun newArray(size: Int): Array<Employee?> {
            return arrayOfNulls(size)
        }
    }
}
