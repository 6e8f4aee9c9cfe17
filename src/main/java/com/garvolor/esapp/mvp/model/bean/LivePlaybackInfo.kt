/*
 * Wraps one nullable URL string as a Parcelable, writing and reading it as a single string.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class LivePlaybackInfo(
    var live_history_url: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(live_history_url)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR rebuilds an instance from a Parcel, and newArray returns an array of nulls for the
     * framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<LivePlaybackInfo> {
        override fun createFromParcel(parcel: Parcel): LivePlaybackInfo {
            return LivePlaybackInfo(parcel)
        }

        override fun newArray(size: Int): Array<LivePlaybackInfo?> {
            return arrayOfNulls(size)
        }
    }
}
