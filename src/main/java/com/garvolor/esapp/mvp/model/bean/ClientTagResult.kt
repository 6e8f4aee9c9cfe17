package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * @Notes 生成销售标签对象
 * */
data class ClientTagResult(
    var UnionTag: MutableList<ClientTagItem>? = null,
    @SerializedName(value = "UserTag", alternate = ["userTag"])
    var UserTag: MutableList<ClientUserTag>? = null,
    var yx_customer: Int = 0,//意向客户数量
    var qy_customer: Int = 0,//签约客户数量
    var kp_card_union: Int = 0,//开卡售卡包数量
    var yesiphone: Int = 0,//手机铭牌
    var noiphone: Int = 0,//其他铭牌
    var oneNotes: Int = 0,//新零售接待总数
    var twoNotes: Int = 0,//体能销售接待总数
    var threeNotes: Int = 0,//体育销售接待总数
    var moreNotes: Int = 0,//复购接待数量
    var townsman_count: Int = 0,//市民列表数
    var alumnus_count: Int = 0,//校友列表数
    var cj_count: Int = 0,//填写邀约数量
    var nocj_count: Int = 0,//未填写邀约数量
    var cj_notes: Int = 0,//额外搜集下-加有约
    var nocj_notes: Int = 0,//额外搜集下-未加有约
    var interview_count: Int = 0,//额外搜集下-加有邀约
    var wechat_count: Int = 0,//微信联系数
    var phone_count: Int = 0,//电话联系数
    var other_count: Int = 0,//其他联系数
    var img_count: Int = 0,//头像上传数
    var noimg_count: Int = 0,//头像没上传数
    var Levels: MutableList<ClientLevel>? = null,//销售等级对象
    var intentionality_height: Int = 0,//高意向客户数量
    var intentionality_low: Int = 0,//低意向客户数量
    var intentionality_middle: Int = 0,//中意向客户数量
    var renewal_num: Int = 0//续约数量
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them: two tag lists, 21 ints, Levels,
     * then four ints. A field added, removed or reordered must change both methods at the same
     * position, or every later value is read shifted.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(ClientTagItem),
        parcel.createTypedArrayList(ClientUserTag),
        parcel.readInt(),//意向客户数量
        parcel?.readInt()!!,//签约客户数量
        parcel?.readInt()!!,//开卡售卡包数量
        parcel?.readInt()!!,//手机铭牌
        parcel?.readInt()!!,//其他铭牌
        parcel?.readInt()!!,//新零售接待总数
        parcel?.readInt()!!,//体能销售接待总数
        parcel?.readInt()!!,//体育销售接待总数
        parcel?.readInt()!!,//复购接待数量
        parcel?.readInt()!!,//市民列表数
        parcel?.readInt()!!,//校友列表数
        parcel?.readInt()!!,//填写邀约数量
        parcel?.readInt()!!,//未填写邀约数量
        parcel?.readInt()!!,//额外搜集下-加有约
        parcel?.readInt()!!,//额外搜集下-未加有约
        parcel?.readInt()!!,//额外搜集下-加有邀约
        parcel?.readInt()!!,//微信联系数
        parcel?.readInt()!!,//电话联系数
        parcel?.readInt()!!,//其他联系数
        parcel?.readInt()!!,//头像上传数
        parcel?.readInt()!!,//头像没上传数
        parcel.createTypedArrayList(ClientLevel),//销售等级对象列表
        parcel?.readInt()!!,//高意向客户数量
        parcel?.readInt()!!,//低意向客户数量
        parcel?.readInt()!!,//中意向客户数量
        parcel?.readInt()!!//续约数量
    ) {
    }

    /**
     * This write order is the format the parcel constructor reads back, so keep the two in step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as a null marker, so createTypedArrayList gives back null rather
        // than an empty list.
        parcel.writeTypedList(UnionTag)
        parcel.writeTypedList(UserTag)
        parcel.writeInt(yx_customer)//意向客户数量
        parcel.writeInt(qy_customer)//签约客户数量
        parcel.writeInt(kp_card_union)//售卡包数量
        parcel.writeInt(yesiphone)//手机铭牌
        parcel.writeInt(noiphone)//其他铭牌
        parcel.writeInt(oneNotes)//新零售接待总数
        parcel.writeInt(twoNotes)//体能销售接待总数
        parcel.writeInt(threeNotes)//体育销售接待总数
        parcel.writeInt(moreNotes)//复购接待数量
        parcel.writeInt(townsman_count)//市民列表数
        parcel.writeInt(alumnus_count)//校友列表数
        parcel.writeInt(cj_count)//填写邀约数量
        parcel.writeInt(nocj_count)//未填写邀约数量
        parcel.writeInt(cj_notes)//额外搜集下-加有约
        parcel.writeInt(nocj_notes)//额外搜集下-未加有约
        parcel.writeInt(interview_count)//额外搜集下-加有邀约
        parcel.writeInt(wechat_count)//微信接待数
        parcel.writeInt(phone_count)//电话接待数
        parcel.writeInt(other_count)//其他接待数
        parcel.writeInt(img_count)//头像上传数
        parcel.writeInt(noimg_count)//头像没上传数
        // Levels sits between the avatar counts and the intent counts. Moving it here or in the
        // constructor shifts the four trailing ints.
        parcel.writeTypedList(Levels)
        parcel.writeInt(intentionality_height)//高意向客户数量
        parcel.writeInt(intentionality_low)//低意向客户数量
        parcel.writeInt(intentionality_middle)//中意向客户数量
        parcel.writeInt(renewal_num)//续约数量
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientTagResult> {
        override fun createFromParcel(parcel: Parcel): ClientTagResult {
            return ClientTagResult(parcel)
        }

        /**
         * Slots start null; the framework fills them through createFromParcel.
         */
        override fun newArray(size: Int): Array<ClientTagResult?> {
            return arrayOfNulls(size)
        }
    }
}
