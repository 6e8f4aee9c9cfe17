/*
 * Holds one seat user's ranking and call statistics so it can be passed in a Parcel between
 * Android components. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order with the same types. The CREATOR companion is how the platform rebuilds instances and
 * arrays from a Parcel.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 坐席用户排名列表/统计
total_clue	总线索
total_call	总通话
total_connect_num	总接通
connect_rate	接通率
total_customer	总客户
total_task_day	总任务天数
total_call_time	总通话时长
task_finished_rate_avg	平均完成率
 */
data class DialingSeatRank(
    val seat_no: String?,
    var user_name: String?,
    var user_department: String?,
    var total_clue: Int,
    var total_call: Int,
    var total_connect_num: Int,
    var connect_rate: Float,
    var total_customer: Int,
    var total_task_day: Int,
    var task_finished_rate_avg: String?,
    var total_call_time: Int,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<DialingSeatRank> {
        override fun createFromParcel(parcel: Parcel): DialingSeatRank {
            return DialingSeatRank(parcel)
        }

        /**
         * Gives the platform an empty array of the requested size, which it fills with rebuilt
         * items.
         */
        override fun newArray(size: Int): Array<DialingSeatRank?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Reads fields back in exactly the order writeToParcel wrote them. For example, the seventh
     * read is readFloat for connect_rate. Reordering or retyping any one read would shift every
     * value after it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt()
    )

    /**
     * Zero means the Parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(seat_no)
        parcel.writeString(user_name)
        parcel.writeString(user_department)
        parcel.writeInt(total_clue)
        parcel.writeInt(total_call)
        parcel.writeInt(total_connect_num)
        // connect_rate is the only Float field, so this write must line up with the single
        // readFloat.
        parcel.writeFloat(connect_rate)
        parcel.writeInt(total_customer)
        parcel.writeInt(total_task_day)
        // task_finished_rate_avg is a nullable String rather than a number, so a null value is
        // written and read back as null.
        parcel.writeString(task_finished_rate_avg)
        parcel.writeInt(total_call_time)
    }


}
