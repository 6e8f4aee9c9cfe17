/*
 * Holds the details of one live room as Gson reads them from JSON. The two SerializedName
 * alternates also accept the keys UserID and user_admin_id. The Parcelable code lets the object
 * pass between Android components. A Parcel stores values only by position, so the secondary
 * constructor must read fields in exactly the order writeToParcel writes them. Any field that is
 * added, removed, reordered or retyped must change both lists in step, or every later value is
 * misread.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Description:查询直播详情
 */
data class LiveDetail(
        var live_id: String?,//直播ID
        var company_live_id: String?,//企业直播ID
        var name: String?,//直播间名称
        var introduction: String?,//直播简介
        var notification: String?,//直播公告
        var group_id: String?,//IM群ID
        var img: String?,//直播间封面图
        var person_num: Int = 0,//当前直播间总在线人数
        var person_times: Int = 0,//历史访问人次
        var create_time: Long = 0L,//直播创建时间
        var plan_start_time: Long = 0L,//计划开始时间
        var plan_end_time: Long = 0L,//计划结束时间
        var plan_time_length: Long = 0L,//计划直播时长
        var start_time: Long = 0L,//开播时间
        var end_time: Long = 0L,//结束时间
        var time_length: Long = 0L,//直播时长
        var push_url: String?,//推流地址
        var status: Int = 0,//直播状态
        var order_money_total: String?,//总订单总金额
        var order_num_total: Int = 0,//总订单数
        var live_type: Int = 0,//直播方式
        var live_pwd: String?,//直播间密码
        var definition: Int = 1,//直播清晰度
        var is_begin_remind: Int = 0,//开播提醒
        @SerializedName(value = "user_id", alternate = ["UserID"]) var user_id: String?,
        var user_name: String?,//IM用户名
        var head: String?,//IM头像图片
        var weixin: String?,//主播微信号
        var notice_union: Int = 0,//直播间公告是否开启
        var add_fans: Int = 0,//是否自动加粉
        @SerializedName(value = "admin_user_id", alternate = ["user_admin_id"]) var admin_user_id: String?,//专属客服用户ID
        var main_goods: Goods?,//主推商品信息
        var live_goods: List<Goods>?,//直播间商品列表
        var likes_num: Int = 0,//点赞数
        var im_num: Int = 0,//聊天总数
        var live_history_url: String?,//直播历史地址
        var coupon: LiveDetailCoupon?,//优惠券
        /**
         * 平台商品状态
         */
        var plat_status: Int

) : Parcelable {
        // Rebuilds an instance from a Parcel by passing the read values to the primary
        // constructor, matched by position. Every argument is given explicitly, so defaults such
        // as definition = 1 never apply here: the parcelled value wins. Each read call must match
        // the type written at that position. For example, if readInt were used where writeString
        // stored push_url, that value and every value after it would be wrong.
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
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
                parcel.readString(),
                parcel.readParcelable(LiveDetailCoupon::class.java.classLoader),
                parcel.readInt())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The write order starts here and must mirror the reads in the secondary
                // constructor one for one.
                parcel.writeString(live_id)
                parcel.writeString(company_live_id)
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
                // writeParcelable records the object's class name before its contents, or a null
                // marker. The matching readParcelable resolves that class through the Goods class
                // loader.
                parcel.writeParcelable(main_goods, flags)
                // writeTypedList writes the element count and then each element without a class
                // name. This is why the reading side needs the Goods creator passed to
                // createTypedArrayList. A null list comes back as null, not as an empty list.
                parcel.writeTypedList(live_goods)
                parcel.writeInt(likes_num)
                parcel.writeInt(im_num)
                parcel.writeString(live_history_url)
                // The coupon is written the same way as main_goods and is read back with the
                // LiveDetailCoupon class loader.
                parcel.writeParcelable(coupon, flags)
                // plat_status is written last, so it must stay the last readInt in the secondary
                // constructor.
                parcel.writeInt(plat_status)
        }

        override fun describeContents(): Int {
                // Returning 0 declares that the parcelled contents hold no file descriptors.
                return 0
        }

        // Because the companion is named CREATOR, Kotlin exposes it as the static CREATOR field,
        // which Android looks up when it unparcels a LiveDetail.
        companion object CREATOR : Parcelable.Creator<LiveDetail> {
                override fun createFromParcel(parcel: Parcel): LiveDetail {
                        // Delegates to the secondary constructor, which consumes the parcel in the
                        // fixed field order.
                        return LiveDetail(parcel)
                }

                override fun newArray(size: Int): Array<LiveDetail?> {
                        // Returns an array of nulls with the requested size, for the caller to
                        // fill when it reads parcelled arrays.
                        return arrayOfNulls(size)
                }
        }

}
