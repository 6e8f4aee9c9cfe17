/*
 * Holds one app version record (code, name, update mode, download address, notes and time) and
 * makes it Parcelable so Android can pass it between components. Each field is written and read
 * back in the same fixed order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @param verCode 版本编码
 * @param verName 版本名称
 * @param isConstraint 更新方式
 * @param appUrl 下载地址
 * @param updateTime 更新时间
 * @param remark 更新说明
 */
data class VersionInfo(
        var verCode: Int,
        var verName: String?,
        var isConstraint: Int,
        var appUrl: String?,
        var remark: String?,
        var updateTime: String?
): Parcelable {
    /**
     * Rebuilds an instance by reading the six values in the order writeToParcel writes them, so
     * remark comes before updateTime here, as in the constructor and unlike the doc list above.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(verCode)
        parcel.writeString(verName)
        parcel.writeInt(isConstraint)
        parcel.writeString(appUrl)
        parcel.writeString(remark)
        parcel.writeString(updateTime)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR to unparcel instances, and newArray gives
     * null slots.
     */
    companion object CREATOR : Parcelable.Creator<VersionInfo> {
        override fun createFromParcel(parcel: Parcel): VersionInfo {
            return VersionInfo(parcel)
        }

        override fun newArray(size: Int): Array<VersionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
