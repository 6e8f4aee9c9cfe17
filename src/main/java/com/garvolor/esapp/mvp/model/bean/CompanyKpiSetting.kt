/*
 * Holds one KPI entry (a title, a target time, a completion rate and a target count) and flattens
 * it to and from an Android Parcel.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class CompanyKpiSetting(
    var title: String?,// 标题

    var target_time: Long,//目标时间

    var set_complet_rate: Float,//完成率

    var target_num: Int//目标数
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes: String, Long, Float, Int. Any change on one
     * side must be matched on the other.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readLong(),
        parcel.readFloat(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeLong(target_time)
        parcel.writeFloat(set_complet_rate)
        parcel.writeInt(target_num)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR as Parcelable requires, and the result type passes this companion in to read
     * its list of entries.
     */
    companion object CREATOR : Parcelable.Creator<CompanyKpiSetting> {
        override fun createFromParcel(parcel: Parcel): CompanyKpiSetting {
            return CompanyKpiSetting(parcel)
        }

        override fun newArray(size: Int): Array<CompanyKpiSetting?> {
            return arrayOfNulls(size)
        }
    }

}
