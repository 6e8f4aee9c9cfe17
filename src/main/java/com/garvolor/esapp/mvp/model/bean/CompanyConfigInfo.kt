/*
 * Wraps one nullable CustomerConfig so it can pass through an Android Parcel, with the nested
 * object written by writeParcelable and read back using CustomerConfig's class loader.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class CompanyConfigInfo(
    var customer_config: CustomerConfig?
) : Parcelable {
    /**
     * Must read in the same order writeToParcel writes; a null customer_config comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(CustomerConfig::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(customer_config, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompanyConfigInfo> {
        override fun createFromParcel(parcel: Parcel): CompanyConfigInfo {
            return CompanyConfigInfo(parcel)
        }

        override fun newArray(size: Int): Array<CompanyConfigInfo?> {
            return arrayOfNulls(size)
        }
    }
}
