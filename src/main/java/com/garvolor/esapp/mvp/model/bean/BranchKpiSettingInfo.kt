/*
 * Describes one person's KPI setting within an organization, with name, user id, position,
 * organization id and name, plus a list of KpiSettingInfo entries. It supports both Gson parsing
 * and Parcel transfer. The Parcel constructor reads back the five scalar fields and then the list,
 * in the order writeToParcel writes them.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BranchKpiSettingInfo (
        var name:String?,
        var user_id:String?,
        var position_name:String?,
        var organization_id:Int,
        var organization_name:String?,
        @SerializedName(value = "kpi_list",alternate = ["kpi_info"]) var kpi_list:MutableList<KpiSettingInfo>?
):Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.createTypedArrayList(KpiSettingInfo.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(user_id)
        parcel.writeString(position_name)
        parcel.writeInt(organization_id)
        parcel.writeString(organization_name)
        parcel.writeTypedList(kpi_list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BranchKpiSettingInfo> {
        override fun createFromParcel(parcel: Parcel): BranchKpiSettingInfo {
            return BranchKpiSettingInfo(parcel)
        }

        override fun newArray(size: Int): Array<BranchKpiSettingInfo?> {
            return arrayOfNulls(size)
        }
    }

}
