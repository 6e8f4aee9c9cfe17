/*
 * Holds one client follow-up record that Gson fills from JSON and that Android passes between
 * components as a Parcelable. Several fields use @SerializedName with an alternate, so Gson
 * accepts either key when reading but writes the value name. The parcel constructor reads fields
 * in exactly the order writeToParcel writes them. The four properties declared in the class body
 * are never written to the parcel, so they come back at their defaults. getChatWay turns the
 * numeric InterviewType into a display label.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ClientFollow (
        var customer_id: String?,
        var customer_name: String?,
        var customer_contacts_name: String?,
        var user_name: String?,
        var update_flag: Int,
        var organization_name: String?,
        @SerializedName(
                value = "InterviewNotesID", alternate = ["interview_notes_id"]
        )
        var InterviewNotesID: String?,
        @SerializedName(
                value = "interviewnotes_wait_id", alternate = ["interview_notes_wait_id"]
        )
        var interviewnotes_wait_id: String?,
        var union_id: String?,
        var unionname: String?,
        var realname: String?,
        var name: String?,
        @SerializedName(
                value = "head", alternate = ["logo"]
        )
        var head: String?,
        @SerializedName(
                value = "Money", alternate = ["money"]
        )
        var Money: String?,
        var sex: Int,
        @SerializedName(
                value = "UserStatus", alternate = ["transaction_status"]
        )
        var UserStatus: Int,
        @SerializedName(
                value = "InterviewType", alternate = ["interview_type"]
        )
        var InterviewType: Int,
        @SerializedName(
                value = "CreateTime", alternate = ["interview_time"]
        )
        var CreateTime: Long,
        @SerializedName(
                value = "Note", alternate = ["note"]
        )
        var Note: String? = null,
        var img: MutableList<String>? = null,
        @SerializedName(
                value = "interviewCount", alternate = ["interview_num"]
        )
        var interviewCount: Int,
        var wait: ClientFollowNext?,
        @SerializedName(
                value = "tag", alternate = ["tags_all"]
        )
        var tag: MutableList<String>?,
        var TCompanyName: String?,//公司名字
        var intentionality_status: Int,
        var address: String?,
        var target: MutableList<KpiCategory>?
):Parcelable {
        // Read by ClientDefaultFollowListAdapter; filled from the JSON only (not parcelled).
        var customer_status: Int = 0
        // Like customer_status, these body properties sit outside the primary constructor, so the
        // data-class equals, hashCode, toString and copy ignore them, and copy() resets them to
        // their defaults.
        var transaction_time: Long = 0
        var service_goods_info: MutableList<GoodsService>? = null
        var desc_tags: MutableList<ClientLock>? = null

        // Each read must match writeToParcel in position and type. Inserting, removing or
        // reordering a field on one side only shifts every later read onto the wrong bytes.
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readInt(),
                parcel.readParcelable(ClientFollowNext::class.java.classLoader),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.createTypedArrayList(KpiCategory)) {
        }

        // No field holds a file descriptor, so no content flags are reported.
        override fun describeContents(): Int {
                return 0
        }

        // Writes only the primary-constructor fields. A null list goes through writeStringList or
        // writeTypedList as a null marker, so createStringArrayList or createTypedArrayList gives
        // null back, not an empty list.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(customer_id)
                parcel.writeString(customer_name)
                parcel.writeString(customer_contacts_name)
                parcel.writeString(user_name)
                parcel.writeInt(update_flag)
                parcel.writeString(organization_name)
                parcel.writeString(InterviewNotesID)
                parcel.writeString(interviewnotes_wait_id)
                parcel.writeString(union_id)
                parcel.writeString(unionname)
                parcel.writeString(realname)
                parcel.writeString(name)
                parcel.writeString(head)
                parcel.writeString(Money)
                parcel.writeInt(sex)
                parcel.writeInt(UserStatus)
                parcel.writeInt(InterviewType)
                parcel.writeLong(CreateTime)
                parcel.writeString(Note)
                parcel.writeStringList(img)
                parcel.writeInt(interviewCount)
                // writeParcelable records the concrete class name, which is why the reading side
                // passes ClientFollowNext's class loader to rebuild it.
                parcel.writeParcelable(wait, flags)
                parcel.writeStringList(tag)
                parcel.writeString(TCompanyName)
                parcel.writeInt(intentionality_status)
                parcel.writeString(address)
                // Pairs with createTypedArrayList(KpiCategory), which uses KpiCategory's companion
                // object as the Parcelable.Creator.
                parcel.writeTypedList(target)
        }

        // Android looks for this static CREATOR to rebuild instances and arrays. It simply
        // delegates to the parcel constructor.
        companion object CREATOR : Parcelable.Creator<ClientFollow> {
                override fun createFromParcel(parcel: Parcel): ClientFollow {
                        return ClientFollow(parcel)
                }

                /**
                 * Returns an array of nulls that the framework fills itself.
                 */
                override fun newArray(size: Int): Array<ClientFollow?> {
                        return arrayOfNulls(size)
                }
        }


        // Maps InterviewType 1 to 4 to the fixed labels for meeting, WeChat, phone and other. Any
        // other value, including 0, gives an empty string, so the caller sees no label rather than
        // an error.
        fun getChatWay(): String{
                return when (InterviewType) {
                        1 -> "面谈"
                        2 -> "微信"
                        3 -> "电话"
                        4 -> "其他"
                        else -> ""
                }
        }
}
