/*
 * Parcelable config holding add_customer_type and a nullable list of CustomerFromType entries. The
 * Parcel constructor reads the int first and then the typed list, the same order writeToParcel
 * writes them.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class CustomerConfig(
    var add_customer_type: Int,
    var customer_from_type_ids: MutableList<CustomerFromType>?
) : Parcelable {
    /**
     * createTypedArrayList relies on CustomerFromType's CREATOR companion, so a list written as
     * null by writeTypedList reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.createTypedArrayList(CustomerFromType)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(add_customer_type)
        parcel.writeTypedList(customer_from_type_ids)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomerConfig> {
        override fun createFromParcel(parcel: Parcel): CustomerConfig {
            return CustomerConfig(parcel)
        }

        override fun newArray(size: Int): Array<CustomerConfig?> {
            return arrayOfNulls(size)
        }
    }
}
