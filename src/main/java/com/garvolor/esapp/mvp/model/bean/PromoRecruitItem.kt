/*
 * Carries one recruit record (four nullable strings plus a Long timestamp) across an Android
 * Parcel. writeToParcel writes the fields in declaration order, and CREATOR rebuilds the object
 * through the Parcel constructor, which reads them back in that order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class PromoRecruitItem (
    var id : String?,
    var name : String?,
    var mobile : String?,
    var status : String?,
    var created_at : Long

) : Parcelable {
    /**
     * Parcel reads are positional, so this order must match writeToParcel exactly; a new field has
     * to go at the same position on both sides.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(mobile)
        parcel.writeString(status)
        parcel.writeLong(created_at)
    }

    companion object CREATOR : Parcelable.Creator<PromoRecruitItem> {
        override fun createFromParcel(parcel: Parcel): PromoRecruitItem {
            return PromoRecruitItem(parcel)
        }

        override fun newArray(size: Int): Array<PromoRecruitItem?> {
            return arrayOfNulls(size)
        }
    }
}
