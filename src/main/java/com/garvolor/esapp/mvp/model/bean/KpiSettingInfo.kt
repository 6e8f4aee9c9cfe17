/*
 * Carries a KPI's id, name and target value between Android components as a Parcel. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class KpiSettingInfo(
    var id: Int,//指标ID
    var name: String?,//指标名称
    var target_num: String?//指标目标
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<KpiSettingInfo> {
        override fun createFromParcel(parcel: Parcel) = KpiSettingInfo(parcel)
        override fun newArray(size: Int): Array<KpiSettingInfo?> = arrayOfNulls(size)
    }

    /**
     * Reads id, name and target_num in write order. A name or target written as null comes back as
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(target_num)
    }

    override fun describeContents() = 0
}
