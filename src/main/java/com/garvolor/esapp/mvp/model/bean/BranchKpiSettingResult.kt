/*
 * Combines organization-level KPI totals (target, assigned and user counts) with a list of
 * per-organization BranchKpiSetting rows, as a Parcelable. The three ints are written first and
 * the list last, the Parcel constructor reads them in the same order, and the list is rebuilt
 * through BranchKpiSetting.CREATOR.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class BranchKpiSettingResult (
        var total_target_num : Int,
        var total_assigned_num : Int,
        var total_user_num : Int,
        var org_list : MutableList<BranchKpiSetting>?
):Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.createTypedArrayList(BranchKpiSetting.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total_target_num)
        parcel.writeInt(total_assigned_num)
        parcel.writeInt(total_user_num)
        // A null org_list comes back null after unparcelling, and an empty list comes back empty.
        parcel.writeTypedList(org_list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BranchKpiSettingResult> {
        override fun createFromParcel(parcel: Parcel): BranchKpiSettingResult {
            return BranchKpiSettingResult(parcel)
        }

        override fun newArray(size: Int): Array<BranchKpiSettingResult?> {
            return arrayOfNulls(size)
        }
    }

}
