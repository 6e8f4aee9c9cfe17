/*
 * Bundles two lists into one Parcelable result: KpiSettingInfo entries and BranchKpiSettingInfo
 * sub-entries. Each list is written with writeTypedList and read with createTypedArrayList using
 * its element type's CREATOR, with kpi_info first and sub_dep second.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class BranchKpiSettingDetailResult(
        var kpi_info : MutableList<KpiSettingInfo>?,
        var sub_dep : MutableList<BranchKpiSettingInfo>?
):Parcelable {
    /**
     * Swapping these two reads would decode each list with the wrong element CREATOR.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(KpiSettingInfo.CREATOR),
            parcel.createTypedArrayList(BranchKpiSettingInfo.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(kpi_info)
        parcel.writeTypedList(sub_dep)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BranchKpiSettingDetailResult> {
        override fun createFromParcel(parcel: Parcel): BranchKpiSettingDetailResult {
            return BranchKpiSettingDetailResult(parcel)
        }

        override fun newArray(size: Int): Array<BranchKpiSettingDetailResult?> {
            return arrayOfNulls(size)
        }
    }

}
