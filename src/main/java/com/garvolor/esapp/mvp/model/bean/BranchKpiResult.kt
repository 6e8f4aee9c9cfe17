/*
 * Holds a KPI result (a list of EmployeeKpi entries, a target, a completion rate and a completed
 * target) as a Parcelable so it can travel in Bundles and Intents. The Parcel constructor reads
 * fields in the same order that writeToParcel writes them, and CREATOR rebuilds instances from
 * that stream.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class BranchKpiResult(

        var list: MutableList<EmployeeKpi>?,
        var target_num : String?,
        var complet_rate : Float,
        var complet_target_num  : String?

):Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(EmployeeKpi.CREATOR),
            parcel.readString(),
            parcel.readFloat(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as a null marker, so it comes back as null, not as an empty list.
        parcel.writeTypedList(list)
        parcel.writeString(target_num)
        parcel.writeFloat(complet_rate)
        parcel.writeString(complet_target_num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BranchKpiResult> {
        override fun createFromParcel(parcel: Parcel): BranchKpiResult {
            return BranchKpiResult(parcel)
        }

        override fun newArray(size: Int): Array<BranchKpiResult?> {
            return arrayOfNulls(size)
        }
    }

}
