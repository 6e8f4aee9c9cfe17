/*
 * Carries one live plan record that Gson fills from JSON and that can be passed between Android
 * components as a Parcelable. Gson fills user_id, user_name and admin_user_id from either their
 * main key or one alternate key, and writes them under the main key. Parcel writing and reading
 * follow one fixed field order, so both must change together.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LivePlan(
    var live_id: String?,
    var company_live_id: String?,
    @SerializedName(alternate = ["UserID"], value = "user_id")
    var user_id: String?,
    @SerializedName(alternate = ["anchor_name"], value = "user_name")
    var user_name: String?,
    var name: String?,
    var introduction: String?,
    var img: String?,
    var plan_start_time: Long = 0,
    var status: Int = 0,
    var union_num: Int = 0/*联合直播队伍数量*/,
    var live_type: Int = 0,
    var live_pwd: String?,
    var is_pwd: String?,
    @SerializedName(alternate = ["user_admin_id"], value = "admin_user_id")
    var admin_user_id: String?,
    var plat_status: Int, /*平台直播状态*/
    var reserve_num:Int,//预约数量
    var repost_num:Int //转发数量
) : Parcelable {
    /**
     * Reads seven strings, a long, three ints, three strings and three ints, matching
     * writeToParcel field by field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
       ) {
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(live_id)
        parcel.writeString(company_live_id)
        parcel.writeString(user_id)
        parcel.writeString(user_name)
        parcel.writeString(name)
        parcel.writeString(introduction)
        parcel.writeString(img)
        // plan_start_time is the only Long field, so writeLong here must pair with readLong in the
        // constructor.
        parcel.writeLong(plan_start_time)
        parcel.writeInt(status)
        parcel.writeInt(union_num)
        parcel.writeInt(live_type)
        parcel.writeString(live_pwd)
        parcel.writeString(is_pwd)
        parcel.writeString(admin_user_id)
        parcel.writeInt(plat_status)
        parcel.writeInt(reserve_num)
        parcel.writeInt(repost_num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LivePlan> {
        override fun createFromParcel(parcel: Parcel): LivePlan {
            return LivePlan(parcel)
        }

        override fun newArray(size: Int): Array<LivePlan?> {
            return arrayOfNulls(size)
        }
    }


}
