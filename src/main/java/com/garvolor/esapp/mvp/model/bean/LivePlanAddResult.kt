/*
 * Holds two nullable ID strings as a Parcelable, writing live_id before manager_live_id and
 * reading them back in that same order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class LivePlanAddResult(
    var live_id: String?,
    var manager_live_id: String?
) : Parcelable {
    /**
     * A null written for either ID is read back as null, which the nullable fields accept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(live_id)
        parcel.writeString(manager_live_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LivePlanAddResult> {
        override fun createFromParcel(parcel: Parcel): LivePlanAddResult {
            return LivePlanAddResult(parcel)
        }

        override fun newArray(size: Int): Array<LivePlanAddResult?> {
            return arrayOfNulls(size)
        }
    }
}
