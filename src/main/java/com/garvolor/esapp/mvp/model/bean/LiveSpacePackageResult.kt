/*
 * Wraps a nullable list of LiveSpacePackage so the whole list can be parcelled at once. Each
 * element is written and rebuilt through LiveSpacePackage's own CREATOR.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class LiveSpacePackageResult(
        var list: List<LiveSpacePackage>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(LiveSpacePackage)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveSpacePackageResult> {
        override fun createFromParcel(parcel: Parcel): LiveSpacePackageResult {
            return LiveSpacePackageResult(parcel)
        }

        override fun newArray(size: Int): Array<LiveSpacePackageResult?> {
            return arrayOfNulls(size)
        }
    }


}
