/*
 * Holds the details of one goods live room: its texts, schedule and actual times, push and replay
 * addresses, owner data, switches, counters and the goods on sale. It can be passed between
 * Android components as a Parcelable. writeToParcel writes all 34 properties in declaration order,
 * and the secondary constructor reads them back in that same order. CREATOR is what the platform
 * calls to rebuild single instances or arrays. The parcel holds no field markers, so adding,
 * removing or reordering a property means changing both sequences together.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class, equals, hashCode, copy and toString cover all 34 constructor properties. The
 * defaults only help Kotlin callers, and every nullable String parameter has no default, so each
 * call must pass those explicitly.
 */
data class GoodsSpecDetail(//商品直播详情
                           var name: String?,//名称
                           var introduction: String?,//介绍
                           var notification: String?, //通告
                           var group_id: String?, //直播群
                           var img: String?, //封面图
                           var person_num: Int = 0, //参与人数

                           var person_times: Int = 0, //参与人次
                           var create_time: Long = 0, //创建时间
                           var plan_start_time: Long = 0, //计划开始时间
                           var plan_end_time: Long = 0, //计划结束时间
                           var plan_time_length: Long = 0, //计划时长
                           var start_time: Long = 0, //开始时间
                           var end_time: Long = 0, //结束时间
                           var time_length: Long = 0, //时长
                           var push_url: String?, //推流码地址
                           var status: Int = 0,// 状态
                           var order_money_total: String?,// 订单总金额
                           var order_num_total: Int = 0, //订单数

                           var live_type: Int = 0, //商品直播间类型
                           var live_pwd: String?, //直播密码
                           var definition: Int = 1,
                           var is_begin_remind: Int = 0, //是否开启开播提醒
                           var user_id: String?, //所属人id
                           var user_name: String?, //所属者昵称
                           var head: String?,//所属人头像
                           var weixin: String?, //所属人微信
                           var notice_union: Int = 0, //开启进群通知
                           var add_fans: Int = 0, //开启加粉通知
                           var admin_user_id: String?, //管理者id
                           var main_goods: Goods?, //主推商品
                           var live_goods: List<Goods>?, //商品直播商品
                           var like_num: Int = 0, //点赞数
                           var im_num: Int = 0,//消息数
                           var live_history_url: String? //视频回放地址
) : Parcelable {
    // Each read takes the next value from the parcel, so this list must mirror writeToParcel
    // exactly. If a writeInt were moved before a writeLong, every later field would be read from
    // the wrong position. Values come from the parcel, so the default of 1 for definition never
    // applies here.
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readParcelable(Goods::class.java.classLoader),
            parcel.createTypedArrayList(Goods),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString())

    // Primitives and strings go first in declaration order, then the nested goods, then the list,
    // then the last three fields.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(introduction)
        parcel.writeString(notification)
        parcel.writeString(group_id)
        parcel.writeString(img)
        parcel.writeInt(person_num)
        parcel.writeInt(person_times)
        parcel.writeLong(create_time)
        parcel.writeLong(plan_start_time)
        parcel.writeLong(plan_end_time)
        parcel.writeLong(plan_time_length)
        parcel.writeLong(start_time)
        parcel.writeLong(end_time)
        parcel.writeLong(time_length)
        parcel.writeString(push_url)
        parcel.writeInt(status)
        parcel.writeString(order_money_total)
        parcel.writeInt(order_num_total)
        parcel.writeInt(live_type)
        parcel.writeString(live_pwd)
        parcel.writeInt(definition)
        parcel.writeInt(is_begin_remind)
        parcel.writeString(user_id)
        parcel.writeString(user_name)
        parcel.writeString(head)
        parcel.writeString(weixin)
        parcel.writeInt(notice_union)
        parcel.writeInt(add_fans)
        parcel.writeString(admin_user_id)
        // A null main_goods is written as a null marker, and readParcelable then returns null. The
        // Goods class loader passed when reading lets that nested class be resolved.
        parcel.writeParcelable(main_goods, flags)
        // writeTypedList stores the size, or -1 for a null list. createTypedArrayList then
        // rebuilds an ArrayList through the Goods creator, or returns null for -1.
        parcel.writeTypedList(live_goods)
        parcel.writeInt(like_num)
        parcel.writeInt(im_num)
        parcel.writeString(live_history_url)
    }

    // Returning 0 declares that the written contents include no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
    // requires. createFromParcel only delegates to the Parcel constructor.
    companion object CREATOR : Parcelable.Creator<GoodsSpecDetail> {
        override fun createFromParcel(parcel: Parcel): GoodsSpecDetail {
            return GoodsSpecDetail(parcel)
        }

        /**
         * The framework fills the all-null slots itself.
         */
        override fun newArray(size: Int): Array<GoodsSpecDetail?> {
            return arrayOfNulls(size)
        }
    }


}
