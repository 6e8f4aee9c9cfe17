/*
 * Carries hidden-number call details with nested tips, and writes them to a Parcel. The Parcel
 * constructor reads values back in the same order writeToParcel writes them, and CREATOR is how
 * Parcel readers rebuild the object.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 隐号拨打信息
 * @property user_oio_tel_log_id String? 隐号回调ID
 * @property tel_x String? 隐藏号码
 * @property use_self Int 是否使用自己的号码拨打
 * @property oio_type Int 隐号类型
 * @property tips DialingSecretTips? 隐号提示
 */
data class DialingSecretPhone (
        var user_oio_tel_log_id :String?,
        var tel_x :String?,
        var use_self :Int,
        var oio_type :Int,
        var tips :DialingSecretTips?
        ):Parcelable{
    /**
     * The nested tips are read with DialingSecretTips' class loader so its class can be resolved.
     * A null tips written by writeParcelable comes back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readParcelable(DialingSecretTips::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_oio_tel_log_id)
        parcel.writeString(tel_x)
        parcel.writeInt(use_self)
        parcel.writeInt(oio_type)
        // writeParcelable stores the class name ahead of the data, and readParcelable uses that
        // name to find the matching creator.
        parcel.writeParcelable(tips, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DialingSecretPhone> {
        override fun createFromParcel(parcel: Parcel): DialingSecretPhone {
            return DialingSecretPhone(parcel)
        }

        override fun newArray(size: Int): Array<DialingSecretPhone?> {
            return arrayOfNulls(size)
        }
    }
}
