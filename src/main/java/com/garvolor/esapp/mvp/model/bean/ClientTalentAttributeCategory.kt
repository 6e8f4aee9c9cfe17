/*
 * Groups talent attributes under one named type. Gson accepts "name" or "type_name" and "child" or
 * "items", so two JSON shapes map onto the same object. Parceling writes name, type, then the
 * child list, and reading follows that order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ClientTalentAttributeCategory(
    @SerializedName(value = "name", alternate = ["type_name"]) var name: String?,
    var type: String?,
    @SerializedName(value = "child", alternate = ["items"]) var child: List<ClientTalentAttribute>?
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(ClientTalentAttribute)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeTypedList(child)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientTalentAttributeCategory> {
        override fun createFromParcel(parcel: Parcel): ClientTalentAttributeCategory {
            return ClientTalentAttributeCategory(parcel)
        }

        override fun newArray(size: Int): Array<ClientTalentAttributeCategory?> {
            return arrayOfNulls(size)
        }
    }


}
