/*
 * Carries a message's extra data (company id, integer type, target id, source type and category
 * id) as a Parcelable. Its read order and write order match field by field.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class MessageExtra(
        var company_id: String?,
        var type: Int,
        var target_id: String?,
        var from_type: String?,
        var category_id: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(company_id)
        parcel.writeInt(type)
        parcel.writeString(target_id)
        parcel.writeString(from_type)
        parcel.writeString(category_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MessageExtra> {
        override fun createFromParcel(parcel: Parcel): MessageExtra {
            return MessageExtra(parcel)
        }

        override fun newArray(size: Int): Array<MessageExtra?> {
            return arrayOfNulls(size)
        }
    }


}
