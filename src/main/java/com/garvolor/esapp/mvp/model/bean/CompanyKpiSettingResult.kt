/*
 * Bundles a total target count and an overall rate with an optional list of KPI entries, and
 * parcels them as an Int, a Float, then a typed list.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class CompanyKpiSettingResult(
    var total_target_num: Int,//目标总数

    var set_rate: Float,//完成率

    var kpi_list: List<CompanyKpiSetting>?
) : Parcelable {
    /**
     * Passing the CompanyKpiSetting companion hands its CREATOR to the Parcel, which rebuilds each
     * element. A null list written by writeTypedList comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readFloat(),
        parcel.createTypedArrayList(CompanyKpiSetting)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total_target_num)
        parcel.writeFloat(set_rate)
        parcel.writeTypedList(kpi_list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompanyKpiSettingResult> {
        override fun createFromParcel(parcel: Parcel): CompanyKpiSettingResult {
            return CompanyKpiSettingResult(parcel)
        }

        override fun newArray(size: Int): Array<CompanyKpiSettingResult?> {
            return arrayOfNulls(size)
        }
    }

}
