/*
 * Describes one seat or workstation with its user, organization and seat number, and a letter that
 * serves as its sticker text for the StickerItem widget. It is also parcelable, and the Parcel
 * constructor and writeToParcel share one field order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.garvolor.esapp.mvp.ui.widget.StickerItem

/**
 *  desc : 坐席工位
 */
data class EmployeeSeat(
        var c_center_uid: String?,
        var user_name: String?,
        var user_organization: String?,
        var seat_no: String?,
        var user_id: String?,
        var letter: String?,
        var isSelected: Boolean = false
) : Parcelable, StickerItem {
    /**
     * Because this is declared in the class body, equals, hashCode and toString ignore it. copy()
     * resets it to null.
     */
    var admin_user_id: String? = null

    /**
     * A null letter yields an empty string.
     */
    override fun getStickerText(): String = letter ?: ""

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte()) {
        // This is read last because writeToParcel writes it after the constructor fields.
        admin_user_id = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(c_center_uid)
        parcel.writeString(user_name)
        parcel.writeString(user_organization)
        parcel.writeString(seat_no)
        parcel.writeString(user_id)
        parcel.writeString(letter)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeString(admin_user_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmployeeSeat> {
        override fun createFromParcel(parcel: Parcel): EmployeeSeat {
            return EmployeeSeat(parcel)
        }

        override fun newArray(size: Int): Array<EmployeeSeat?> {
            return arrayOfNulls(size)
        }
    }
}
