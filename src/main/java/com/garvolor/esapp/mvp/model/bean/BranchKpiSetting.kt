/*
 * Describes one organization's KPI setting as a Parcelable: its id, its name, and counts of users,
 * assigned, target and children. writeToParcel writes one int, one string and four ints in
 * declaration order, and the Parcel constructor reads them back in that same sequence, so adding
 * or reordering a field means changing both together.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class BranchKpiSetting (
        var organization_id : Int,
        var name : String?,
        var user_num : Int,
        var assigned_num : Int,
        var target_num : Int,
        var children_num : Int
): Parcelable {
    /**
     * Reads must mirror writeToParcel exactly, because a mismatch shifts every later value without
     * any error.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(organization_id)
        parcel.writeString(name)
        parcel.writeInt(user_num)
        parcel.writeInt(assigned_num)
        parcel.writeInt(target_num)
        parcel.writeInt(children_num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BranchKpiSetting> {
        override fun createFromParcel(parcel: Parcel): BranchKpiSetting {
            return BranchKpiSetting(parcel)
        }

        override fun newArray(size: Int): Array<BranchKpiSetting?> {
            return arrayOfNulls(size)
        }
    }

}
