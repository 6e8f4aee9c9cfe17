/*
 * Holds the statistics totals and a ranking list, and turns them into an Android Parcel so they
 * can be passed between components. The Parcel constructor reads each value back in the exact
 * order and type that writeToParcel writes it, and CREATOR is what Parcel readers use to rebuild
 * an instance.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 电销统计数据
 * @property event_time String? 事件时间
 * @property total_call Int 总呼入
 * @property total_connect_num Int 有效通话
 * @property connect_rate Float 接通率
 * @property total_customer Int 实占客户
 * @property total_clue Int 线索量
 * @property total_task_day Int 日跟进数
 * @property task_finished_rate_avg String? 任务平均完成率
 * @property total_call_time Int 通话时长
 */
data class DialingSeatStatisticsInfo(
        var total_call :Int,
        var total_connect_num :Int,
        var connect_rate :Float,
        var total_customer :Int,
        var total_clue :Int,
        var event_time :String?,
        var total_task_day :Int,
        var task_finished_rate_avg :String?,
        var list : MutableList<DialingSeatRank>?,
        var total_call_time :Int
):Parcelable{
    /**
     * Field order here must match writeToParcel. If either side is reordered or gains a field,
     * every later value is misread. A null list written by writeTypedList comes back from
     * createTypedArrayList as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readFloat(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.createTypedArrayList(DialingSeatRank.CREATOR),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total_call)
        parcel.writeInt(total_connect_num)
        parcel.writeFloat(connect_rate)
        parcel.writeInt(total_customer)
        parcel.writeInt(total_clue)
        parcel.writeString(event_time)
        parcel.writeInt(total_task_day)
        parcel.writeString(task_finished_rate_avg)
        // Each element is flattened by DialingSeatRank's own writeToParcel and rebuilt through
        // DialingSeatRank.CREATOR, so those two must agree as well.
        parcel.writeTypedList(list)
        parcel.writeInt(total_call_time)
    }

    /**
     * Returning 0 declares that no file descriptors are carried in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because the Parcelable contract requires a static field with
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<DialingSeatStatisticsInfo> {
        override fun createFromParcel(parcel: Parcel): DialingSeatStatisticsInfo {
            return DialingSeatStatisticsInfo(parcel)
        }

        override fun newArray(size: Int): Array<DialingSeatStatisticsInfo?> {
            return arrayOfNulls(size)
        }
    }

}
