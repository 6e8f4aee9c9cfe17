/*
 * Holds the latest follow-up entry: when it happened, its note and who recorded it, and in which
 * organization. Gson accepts either key for the two annotated fields, and the Parcelable code
 * copies all four fields.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ClientFollowLast(
    
    @SerializedName(
        value="CreateTime", alternate = ["interview_time"]
    )
    var CreateTime:Long,

    @SerializedName(
        value="Note", alternate = ["note"]
    )
    var Note:String?,
    
    var user_name:String?,
    var organization_name:String?
):Parcelable{
    /**
     * Reads the long first and then the three strings, the same order writeToParcel uses. Changing
     * the order on one side only misreads every field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(CreateTime)
        parcel.writeString(Note)
        parcel.writeString(user_name)
        parcel.writeString(organization_name)
    }

    companion object CREATOR : Parcelable.Creator<ClientFollowLast> {
        override fun createFromParcel(parcel: Parcel): ClientFollowLast {
            return ClientFollowLast(parcel)
        }

        override fun newArray(size: Int): Array<ClientFollowLast?> {
            return arrayOfNulls(size)
        }
    }


}
