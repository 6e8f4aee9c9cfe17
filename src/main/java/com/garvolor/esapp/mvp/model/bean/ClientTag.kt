/*
 * Carries a tag's id, name, state and class id as a Parcelable, written and read as three strings
 * and one int in a fixed order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientTag(var tag_id: String? = null, var name: String? = null, var state: Int = 0, var tag_class_id: String? = null) :Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()) {
    }

    /**
     * Keep this order in step with the Parcel constructor; swapping two writes would silently
     * exchange tag_id and name on the receiving side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag_id)
        parcel.writeString(name)
        parcel.writeInt(state)
        parcel.writeString(tag_class_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientTag> {
        override fun createFromParcel(parcel: Parcel): ClientTag {
            return ClientTag(parcel)
        }

        override fun newArray(size: Int): Array<ClientTag?> {
            return arrayOfNulls(size)
        }
    }
}
