/*
 * Holds one contract node record with its amounts and plan times, and lets it travel between
 * Android components as a Parcel. The secondary constructor and writeToParcel must handle the
 * eleven properties in the same order, because a Parcel carries no field names.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientContractNode(
        var contract_no:String?,
        var contract_name:String?,
        var node_status: Int,
        var customer_name:String?,
        var salesman_name:String?,
        var node_amount:Long,
        var plan_remark:String?,
        var init_plan_time:Long,
        var delay_plan_time:Long,
        var create_time:Long,
        var receipt_type_text:String?,
): Parcelable {
    /**
     * Rebuilds an instance by reading values back in write order. A changed order or type would
     * shift every later value: node_status is the third value, so it must stay readInt.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contract_no)
        parcel.writeString(contract_name)
        parcel.writeInt(node_status)
        parcel.writeString(customer_name)
        parcel.writeString(salesman_name)
        parcel.writeLong(node_amount)
        parcel.writeString(plan_remark)
        parcel.writeLong(init_plan_time)
        parcel.writeLong(delay_plan_time)
        parcel.writeLong(create_time)
        parcel.writeString(receipt_type_text)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework can find the static creator field it needs to
     * unparcel this type.
     */
    companion object CREATOR : Parcelable.Creator<ClientContractNode> {
        override fun createFromParcel(parcel: Parcel): ClientContractNode {
            return ClientContractNode(parcel)
        }

        override fun newArray(size: Int): Array<ClientContractNode?> {
            return arrayOfNulls(size)
        }
    }

}
