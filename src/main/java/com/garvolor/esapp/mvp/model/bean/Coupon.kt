/*
 * Describes a coupon that is read from JSON through Gson and passed between Android components as
 * a Parcel. Each JSON-mapped field accepts either a PascalCase key or its snake_case alternate, so
 * both response shapes fill the same object. Amounts and times stay as strings exactly as parsed,
 * while isSelected carries the selection state alongside the server data.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * When reading, Gson matches each JSON key against the value or any alternate, but it writes only
 * the value name when serializing. isSelected has no annotation, so it maps to its own field name.
 */
data class Coupon(
    @SerializedName(value = "CouponID", alternate = arrayOf("coupon_id"))
    var CouponID: String?,

    @SerializedName(value = "CouponCode", alternate = arrayOf("coupon_code"))
    var CouponCode: String?,

    @SerializedName(value = "Name", alternate = arrayOf("name"))
    var Name: String?,//名称

    @SerializedName(value = "ReceiveStartTime", alternate = arrayOf("receive_start_time"))
    var ReceiveStartTime: String?,

    @SerializedName(value = "ReceiveEndTime", alternate = arrayOf("receive_end_time"))
    var ReceiveEndTime: String?,

    @SerializedName(value = "CouponNum", alternate = arrayOf("coupon_num"))
    var CouponNum: Int,

    @SerializedName(value = "Type", alternate = arrayOf("type"))
    var Type: Int, //类型

    @SerializedName(value = "Money", alternate = arrayOf("money"))
    var Money: String?,//优惠券面额

    @SerializedName(value = "LimitMoney", alternate = arrayOf("limit_money"))
    var LimitMoney: String?,//使用限制

    @SerializedName(value = "PayMoney", alternate = arrayOf("pay_money"))
    var PayMoney: String?,//兑换所需货币

    @SerializedName(value = "PayPoint", alternate = arrayOf("pay_point"))
    var PayPoint: String?,//兑换所需点数
    //选中得优惠券状态
    var isSelected: Boolean = false
) : Parcelable {
    /**
     * Reads five strings, two ints, four strings, then one byte, in the exact order writeToParcel
     * uses. A mismatch would shift every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(CouponID)
        parcel.writeString(CouponCode)
        parcel.writeString(Name)
        parcel.writeString(ReceiveStartTime)
        parcel.writeString(ReceiveEndTime)
        parcel.writeInt(CouponNum)
        parcel.writeInt(Type)
        parcel.writeString(Money)
        parcel.writeString(LimitMoney)
        parcel.writeString(PayMoney)
        parcel.writeString(PayPoint)
        // The flag is stored as a byte, 1 or 0, and the Parcel constructor turns any nonzero byte
        // back into true.
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Coupon> {
        override fun createFromParcel(parcel: Parcel): Coupon {
            return Coupon(parcel)
        }

        override fun newArray(size: Int): Array<Coupon?> {
            return arrayOfNulls(size)
        }
    }

}
