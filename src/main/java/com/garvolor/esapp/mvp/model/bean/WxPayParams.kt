/*
 * Holds the fields of a WeChat Pay request and flattens all eight nullable strings to and from a
 * Parcel. Gson fills the fields by name, except packageValue, which takes the JSON key "package"
 * because that word is a Kotlin keyword.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 微信支付参数
 */

data class WxPayParams(
        var appid: String?,
        var partnerid: String?,
        var prepayid: String?,
        var noncestr: String?,
        var timestamp: String?,
        @SerializedName("package") var packageValue: String?,
        var sign: String?,
        var order_code: String?
) : Parcelable {
    /**
     * The eight reads follow the order of the writes in writeToParcel, so adding or moving a field
     * means changing both lists together.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appid)
        parcel.writeString(partnerid)
        parcel.writeString(prepayid)
        parcel.writeString(noncestr)
        parcel.writeString(timestamp)
        parcel.writeString(packageValue)
        parcel.writeString(sign)
        parcel.writeString(order_code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WxPayParams> {
        override fun createFromParcel(parcel: Parcel): WxPayParams {
            return WxPayParams(parcel)
        }

        /**
         * newArray allocates a null-filled array for the framework to fill.
         */
        override fun newArray(size: Int): Array<WxPayParams?> {
            return arrayOfNulls(size)
        }
    }


}
