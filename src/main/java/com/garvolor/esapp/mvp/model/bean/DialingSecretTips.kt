/*
 * Pairs a tip type with its text and parcels them as an int followed by a nullable string.
 * DialingSecretPhone nests it through writeParcelable and readParcelable.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 隐号提示
 * @property type Int 提示类型
 * @property tips String? 提示内容
 */
data class DialingSecretTips(
       var type :Int,
       var tips :String?
):Parcelable{
    /**
     * The int must be read before the string to match writeToParcel, and tips may be null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(tips)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DialingSecretTips> {
        override fun createFromParcel(parcel: Parcel): DialingSecretTips {
            return DialingSecretTips(parcel)
        }

        override fun newArray(size: Int): Array<DialingSecretTips?> {
            return arrayOfNulls(size)
        }
    }
}
