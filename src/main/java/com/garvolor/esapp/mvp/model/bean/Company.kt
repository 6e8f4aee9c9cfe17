/*
 * A Parcelable data record for a company account entry, holding ids, display names, contact
 * details, logos and WeChat-related fields. The Parcel constructor and writeToParcel must handle
 * the same fields in the same order: a selection byte, then eighteen strings. auth_type is
 * declared in the class body, so it is not part of the constructor. As a result it is left out of
 * equals, hashCode, toString and copy. It also comes back as 0 after unparcelling.
 * getValidCompanyName picks which stored name to show.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class Company(

    var isSelected :Boolean = false,
    var company_id: String?,
    var account_id: String?,
    var center_uid: String?,
    var user_id: String?,
    var name: String?,
    //微信昵称
    var nick_name: String?,
    //电话
    var phone: String?,
    var mcid: String?,
    //别名
    var company_alias_name: String? = null,
    //原名
    var company_name: String?,
    var company_logo: String?,
    //头像
    var head: String?,
    var card_logo: String?,
    var plat_id: String?,
    var appid: String?,
    var original_id: String?,
    var app_wechat_auth_path: String?,
    var union_id: String?
): Parcelable {
    // Read by the ClientHouse list adapters; filled from the JSON only (not parcelled).
    var auth_type: Int = 0

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on only one side shifts every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * 有效的名称
     */
    fun getValidCompanyName(): String{
        // A blank alias counts as missing. For example, an alias of "  " falls back to
        // company_name. An alias of "East" is returned as is. If both are null, the result is "".
        return if (
            company_alias_name.isNullOrBlank()){
            company_name?:""
        }else{
            // company_alias_name is a mutable property, so the null check cannot smart-cast it.
            // The elvis operator only supplies the non-null type here.
            company_alias_name?:""
        }

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // The Boolean is stored as a single byte, 1 or 0. The Parcel constructor turns any
        // non-zero byte back into true.
        parcel.writeByte(if (isSelected) 1 else 0)

        parcel.writeString(company_id)
        parcel.writeString(account_id)
        parcel.writeString(center_uid)
        parcel.writeString(user_id)
        parcel.writeString(name)
        parcel.writeString(nick_name)
        parcel.writeString(phone)
        parcel.writeString(mcid)
        parcel.writeString(company_alias_name)
        parcel.writeString(company_name)
        parcel.writeString(company_logo)
        parcel.writeString(head)
        parcel.writeString(card_logo)
        parcel.writeString(plat_id)
        parcel.writeString(appid)
        parcel.writeString(original_id)
        parcel.writeString(app_wechat_auth_path)
        parcel.writeString(union_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up when it
     * rebuilds a Company from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Company> {
        override fun createFromParcel(parcel: Parcel): Company {
            return Company(parcel)
        }

        override fun newArray(size: Int): Array<Company?> {
            return arrayOfNulls(size)
        }
    }
}
