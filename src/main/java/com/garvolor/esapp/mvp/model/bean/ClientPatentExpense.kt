/*
 * Holds one fee line of a customer patent and makes it parcelable, so ClientPatent can nest a list
 * of these. The Parcel constructor must read in the same order that writeToParcel writes: two
 * strings, a long, a string, an int.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 客户专利费用
 */
data class ClientPatentExpense(
    var customer_patent_expense_detail_id: String?,  // 客户专利费用id
    var years: String?,  // 年限
    var detail_time: Long,  // 数据时间(时间戳)
    var money: String?,   // 金额
    var is_pay: Int  // 是否支付
) : Parcelable {

    /**
     * Both leading fields are strings, so swapping these reads would quietly exchange the id and
     * years without any error.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readLong(),
        source.readString(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(customer_patent_expense_detail_id)
        writeString(years)
        writeLong(detail_time)
        writeString(money)
        writeInt(is_pay)
    }

    companion object CREATOR : Parcelable.Creator<ClientPatentExpense> {
        override fun createFromParcel(source: Parcel): ClientPatentExpense = ClientPatentExpense(source)
        override fun newArray(size: Int): Array<ClientPatentExpense?> = arrayOfNulls(size)
    }
}
