/*
 * Holds one KPI row for an employee: the assessed item, target, completion rate and completed
 * value, plus user and organization details. Gson fills it from JSON where the item name may
 * arrive under either "name" or "kpi_name". It also moves between Android components as a
 * Parcelable: writeToParcel writes the fields in one fixed order, the Parcel constructor reads
 * them back in that same order, and CREATOR rebuilds instances through that constructor.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EmployeeKpi(
        var user_id: String?,
        @SerializedName(value = "name",alternate = ["kpi_name"])//考核项目
        var name: String?,
        var target_num: String?,//目标值
        var complet_rate: Float,//完成百分比
        var complet_target_num: String?,//完成目标值
        var organization_id: Int,
        var organization_name: String?,//  组织机构名称
        var user_status: Int,
        var uneffect_type: Int
) : Parcelable {
        /**
         * The reads must mirror writeToParcel exactly. Swapping two string reads would silently
         * put values into the wrong fields, and a read of the wrong type would misalign every
         * later field.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readFloat(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(user_id)
                parcel.writeString(name)
                parcel.writeString(target_num)
                parcel.writeFloat(complet_rate)
                parcel.writeString(complet_target_num)
                parcel.writeInt(organization_id)
                parcel.writeString(organization_name)
                parcel.writeInt(user_status)
                parcel.writeInt(uneffect_type)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * Android looks up a static CREATOR field to unparcel, and naming the companion CREATOR
         * provides that field.
         */
        companion object CREATOR : Parcelable.Creator<EmployeeKpi> {
                override fun createFromParcel(parcel: Parcel): EmployeeKpi {
                        return EmployeeKpi(parcel)
                }

                override fun newArray(size: Int): Array<EmployeeKpi?> {
                        return arrayOfNulls(size)
                }
        }
}
