/*
 * Describes a selectable talent attribute that Gson fills from JSON, taking either "attribute_id"
 * or "customer_personnel_attribute_id" as the id key. It can be parceled between components and is
 * shown in a sticker widget through its category text.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.garvolor.esapp.mvp.ui.widget.StickerItem

import com.google.gson.annotations.SerializedName

data class ClientTalentAttribute(
    @SerializedName(value = "attribute_id", alternate = ["customer_personnel_attribute_id"]) var attribute_id: String?,
    var name: String?,
    var category: String?,
    var type: String?,
    var isSelected: Boolean = false
): Parcelable, StickerItem {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(attribute_id)
        parcel.writeString(name)
        parcel.writeString(category)
        parcel.writeString(type)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getStickerText(): String {
        // A null category gives an empty sticker label.
        return category ?: ""
    }

    companion object CREATOR : Parcelable.Creator<ClientTalentAttribute> {
        override fun createFromParcel(parcel: Parcel): ClientTalentAttribute {
            return ClientTalentAttribute(parcel)
        }

        override fun newArray(size: Int): Array<ClientTalentAttribute?> {
            return arrayOfNulls(size)
        }
    }


}
