/*
 * Holds a pending audit count and a nullable recruit id and passes them through a Parcel. The Int
 * is written before the String, and the Parcel constructor, reached via CREATOR, reads them back
 * in that same order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class PromoWaitAudit(
    var audit_num : Int,
    var recruit_id : String?
)
    : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(audit_num)
        parcel.writeString(recruit_id)
    }

    companion object CREATOR : Parcelable.Creator<PromoWaitAudit> {
        override fun createFromParcel(parcel: Parcel): PromoWaitAudit {
            return PromoWaitAudit(parcel)
        }

        override fun newArray(size: Int): Array<PromoWaitAudit?> {
            return arrayOfNulls(size)
        }
    }
}
