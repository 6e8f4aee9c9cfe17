/*
 * Holds one client record, filled from JSON by Gson and passed between Android components as a
 * Parcelable. Gson fills the properties by name, and @SerializedName alternates let two JSON key
 * sets fill the same property. writeToParcel writes the constructor properties in a fixed order,
 * and the Parcel constructor reads them back in that same order. CREATOR is the entry point
 * Android uses to rebuild instances and arrays. Properties declared in the class body are not part
 * of the Parcel format.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON keys by exact, case-sensitive name, and an alternate only redirects that key
 * to the property. For example, JSON "logo" fills head and "realname" fills realName. JSON "tags"
 * fills tag, while JSON "Tag" fills detailTag, so a capital letter changes the target property and
 * its type. The property info is itself a ClientInfo, so records can nest, and parceling follows
 * that chain.
 */
open class ClientInfo(var isExpand: Boolean=false,
                      var hasGetMoreTrack: Boolean=false,
                      var user_id: String?,
                      var customer_id: String?,
                      var last_visit_time: Long, //最后访问时间
                      var last_interview_time: Long, //最后跟进时间
                      @SerializedName(value = "Iskp", alternate = ["is_kp"]) var Iskp: Int,
                      @SerializedName(value = "interviewinfo", alternate = ["last_interview"]) var interviewinfo: ClientFollowLast?,
                      var info: ClientInfo?,

                      var customer_contacts_id: String?,//联系人id
                      var contacts_name: String?,
                      var contacts_phone: String?,
                    /*职位名称*/
                      @SerializedName(value = "TRoleName", alternate = ["position_name"]) var TRoleName: String?,
                      @SerializedName(value = "union_id", alternate = ["admin_union_id"]) var union_id: String?,
                      var role_type: Int,
                      var from_type: Int,
                /*客户来源*/ var from_type_text: String?,
                      var tags_all: List<String>?,
                      var is_discard: Int,
                      var receive_expiration_day: Int,
                      var is_customer: Int,
                      var area_code: String?, //国区号

                      var back_time: Int,
                      var total_transaction_money: String?,/*合计交易金额*/
                      var total_transaction_num: String?,//合计交易数量

                      var first_transaction_time: Int,
                      var lock_type: Int, //是否加锁
                      var lock_user_name: String?, var num: String?,
                      var visitor_id: String?,

                      var industry_id: String?, var industry_name: String?,

                      var customer_personnel_id: String?,
                      var customer_enterprise_id: String?,
                      var certificate_end_time: Long,
                      var join_end_time: Long,
                      var join_company: List<ClientJoinCompany>?,
                      var talentCertInfo: List<ClientTalentCertInfo>?,

                      var template_type: Int,
                      var note: String?,
                      var name: String?,
                      var phone: String?,
                      @SerializedName(value = "realName", alternate = ["realname"]) var realName: String?,
                      var birthday: Long,
                      var sex: Int,
                      var tel_count: Int,
                      var OldCardName: String?,
                      @SerializedName(value = "head", alternate = ["logo"]) var head: String?,
                      var CompanyID: String?,

        //企业名称
                      var TCompanyName: String?,
                      var CardUnionReadID: String?,
                      var CardID: String?,
                      @SerializedName(value = "Province", alternate = ["province"]) var Province: String?,
                      @SerializedName(value = "City", alternate = ["city"]) var City: String?, @SerializedName(value = "Area", alternate = ["area"]) var Area: String?,
                      @SerializedName(value = "TAddress", alternate = ["address"]) var TAddress: String?,
                      @SerializedName(value = "CreateTime", alternate = ["create_time"]) var CreateTime: Long, var Status: String?,
                      var biz: List<ClientVisitTrack>?,
                      var count: String?, var source: String?/*客户来源*/, var shopName: String?/*商城名称*/,
                      var orderTime: String?, var payMoney: String?, var unionOrderNum: String?, var levelsName: String?,

                      var UpdateTime: String?,
                      @SerializedName(value = "UserStatus", alternate = ["transaction_status"]) var UserStatus: Int,

                      @SerializedName(value = "tag", alternate = ["tags"]) var tag: List<String>?,
                      @SerializedName(value = "detailTag", alternate = ["Tag"]) var detailTag: List<ClientTagName>?,

                      var server_user: List<String>?,

                      var FromType: Int,
                      var customer_type: Int = 1,

                      var intentionality_status: Int,
                      @SerializedName(value = "is_renewal", alternate = ["is_renewalt"]) var is_renewal: String?//续费状态
) : Parcelable {
    // None of these body properties is written by writeToParcel or read by the Parcel constructor.
    // An instance rebuilt through CREATOR therefore has all eight set to null, even if the sender
    // had filled them.
    var clientFieldList: MutableList<ClientField>? = null
    var customer_industry_id: String? = null
    var customer_industry_name: String? = null
    var deposit_money: String? = null
    var customer_source_info: ClientChannel? = null
    var note_images: List<String>? = null
    var helper_user_list: List<EmployeeSeat>? = null
    var contacts_list: List<ClientContact>? = null

    // Reads the values in exactly the order and with exactly the types that writeToParcel writes
    // them. A Parcel has no field names, so adding, removing or reordering one side without the
    // other shifts every later read onto the wrong bytes. Each booleans is stored as a byte and
    // read as nonzero: true is written as 1, and 1 != 0 gives true again. Nullable strings and
    // lists come back as null when they were written as null.
    constructor(parcel: Parcel) : this(
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readParcelable(ClientFollowLast::class.java.classLoader),
            parcel.readParcelable(ClientInfo::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.createTypedArrayList(ClientJoinCompany),
            parcel.createTypedArrayList(ClientTalentCertInfo),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readInt(),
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
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.createTypedArrayList(ClientVisitTrack),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.createStringArrayList(),
            parcel.createTypedArrayList(ClientTagName),
            parcel.createStringArrayList(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()) {
    }

    // Must stay step for step with the Parcel constructor. Each writeInt, writeLong, writeString
    // or list write here has one matching read at the same position there. The flags argument is
    // passed on to the nested Parcelable writes.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel has no boolean write in this pairing, so each flag is written as the byte 1 or 0.
        parcel.writeByte(if (isExpand) 1 else 0)
        parcel.writeByte(if (hasGetMoreTrack) 1 else 0)
        parcel.writeString(user_id)
        parcel.writeString(customer_id)
        parcel.writeLong(last_visit_time)
        parcel.writeLong(last_interview_time)
        parcel.writeInt(Iskp)
        // writeParcelable records the object's class name before its contents. The matching
        // readParcelable uses the given class loader to find that class's CREATOR, and a null
        // value round-trips as null.
        parcel.writeParcelable(interviewinfo, flags)
        // Nested ClientInfo is written by calling this same method on it, so a chain of info
        // records is written depth first. A null info ends the chain.
        parcel.writeParcelable(info, flags)
        parcel.writeString(customer_contacts_id)
        parcel.writeString(contacts_name)
        parcel.writeString(contacts_phone)
        parcel.writeString(TRoleName)
        parcel.writeString(union_id)
        parcel.writeInt(role_type)
        parcel.writeInt(from_type)
        parcel.writeString(from_type_text)
        // writeStringList pairs with createStringArrayList. A null list comes back as null and an
        // empty list comes back as an empty list.
        parcel.writeStringList(tags_all)
        parcel.writeInt(is_discard)
        parcel.writeInt(receive_expiration_day)
        parcel.writeInt(is_customer)
        parcel.writeString(area_code)
        parcel.writeInt(back_time)
        parcel.writeString(total_transaction_money)
        parcel.writeString(total_transaction_num)
        // first_transaction_time is an Int while the other times here are Longs. Its read must
        // stay readInt, because a readLong at this position would consume the following value too.
        parcel.writeInt(first_transaction_time)
        parcel.writeInt(lock_type)
        parcel.writeString(lock_user_name)
        parcel.writeString(num)
        parcel.writeString(visitor_id)
        parcel.writeString(industry_id)
        parcel.writeString(industry_name)
        parcel.writeString(customer_personnel_id)
        parcel.writeString(customer_enterprise_id)
        parcel.writeLong(certificate_end_time)
        parcel.writeLong(join_end_time)
        // writeTypedList writes each element through its own writeToParcel. The matching
        // createTypedArrayList(ClientJoinCompany) rebuilds the elements with that class's CREATOR,
        // so element types must match on both sides.
        parcel.writeTypedList(join_company)
        parcel.writeTypedList(talentCertInfo)
        parcel.writeInt(template_type)
        parcel.writeString(note)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(realName)
        parcel.writeLong(birthday)
        parcel.writeInt(sex)
        parcel.writeInt(tel_count)
        parcel.writeString(OldCardName)
        parcel.writeString(head)
        parcel.writeString(CompanyID)
        parcel.writeString(TCompanyName)
        parcel.writeString(CardUnionReadID)
        parcel.writeString(CardID)
        parcel.writeString(Province)
        parcel.writeString(City)
        parcel.writeString(Area)
        parcel.writeString(TAddress)
        // CreateTime can arrive from JSON as "CreateTime" or "create_time", and either way it is
        // stored as a Long here.
        parcel.writeLong(CreateTime)
        parcel.writeString(Status)
        parcel.writeTypedList(biz)
        parcel.writeString(count)
        parcel.writeString(source)
        parcel.writeString(shopName)
        parcel.writeString(orderTime)
        parcel.writeString(payMoney)
        parcel.writeString(unionOrderNum)
        parcel.writeString(levelsName)
        parcel.writeString(UpdateTime)
        // UserStatus can also be filled from the JSON key "transaction_status". Only the Int value
        // is parceled, not which key it came from.
        parcel.writeInt(UserStatus)
        parcel.writeStringList(tag)
        // detailTag holds ClientTagName objects, so it uses typed-list writes. tag and server_user
        // on either side are plain strings and use string-list writes.
        parcel.writeTypedList(detailTag)
        parcel.writeStringList(server_user)
        parcel.writeInt(FromType)
        parcel.writeInt(customer_type)
        parcel.writeInt(intentionality_status)
        // This is the last value written, and it matches the final readString in the Parcel
        // constructor.
        parcel.writeString(is_renewal)
    }

    // Returns 0 because none of the written values carries a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR makes Kotlin emit a static CREATOR field. That is the field
    // Android looks up when readParcelable or createTypedArrayList rebuilds a ClientInfo,
    // including the nested info.
    companion object CREATOR : Parcelable.Creator<ClientInfo> {
        /**
         * Delegates to the Parcel constructor, so the Parcel must be positioned at the first byte
         * written by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): ClientInfo {
            return ClientInfo(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, which the Parcel code then
         * fills.
         */
        override fun newArray(size: Int): Array<ClientInfo?> {
            return arrayOfNulls(size)
        }
    }


}
