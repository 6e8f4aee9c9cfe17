/*
 * Wraps a list of EmployeeKpi and makes it Parcelable, so EmployeeKpi must be Parcelable too.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @param kpi_list List<EmployeeKpi>?
 */
data class WorkKpiResult(
        var kpi_list: List<EmployeeKpi>?
): Parcelable {
    /**
     * Reads the list written by writeTypedList, building each element with EmployeeKpi.CREATOR; a
     * null list is written as -1 and read back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(EmployeeKpi.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(kpi_list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WorkKpiResult> {
        override fun createFromParcel(parcel: Parcel): WorkKpiResult {
            return WorkKpiResult(parcel)
        }

        override fun newArray(size: Int): Array<WorkKpiResult?> {
            return arrayOfNulls(size)
        }
    }
}
