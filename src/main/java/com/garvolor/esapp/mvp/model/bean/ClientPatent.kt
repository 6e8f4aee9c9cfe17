/*
 * Holds one customer patent record, including its fee breakdown, as a Parcelable that can be
 * passed between Android components. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. The expense list is nested through ClientPatentExpense's own CREATOR.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 客户专利
 */
data class ClientPatent(
    var customer_patent_id: String?,  // 客户专利ID
    var customer_id: String?,  // 客户ID
    var name: String?,   // 专利名称
    var patent_num: String?,  // 证书编号
    var patent_type: Int,   // 专利类型
    var apply_time: Long,  // 申请时间(时间戳)
    var create_time: Long,   // 创建时间(时间戳)
    var expense_detail: List<ClientPatentExpense>? // 费用明细
) : Parcelable {

    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readLong(),
        source.readLong(),
        source.createTypedArrayList(ClientPatentExpense.CREATOR)
    )

    /**
     * Maps patent_type to a label: 1 is invention, 2 is utility model and 3 is design. Any other
     * value, including 0, gives "其他".
     */
    val patentTypeText: String?
        get() = when(patent_type) {
            1 -> "发明专利"
            2 -> "实用新型专利"
            3 -> "外观设计专利"
            else -> "其他"
        }


    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(customer_patent_id)
        writeString(customer_id)
        writeString(name)
        writeString(patent_num)
        writeInt(patent_type)
        writeLong(apply_time)
        writeLong(create_time)
        // writeTypedList writes a length marker first, so a null expense_detail comes back as null
        // from createTypedArrayList.
        writeTypedList(expense_detail)
    }

    companion object CREATOR : Parcelable.Creator<ClientPatent> {
        override fun createFromParcel(source: Parcel): ClientPatent = ClientPatent(source)
        override fun newArray(size: Int): Array<ClientPatent?> = arrayOfNulls(size)
    }
}
