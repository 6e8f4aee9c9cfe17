/*
 * Holds two Long times, four optional strings and an integer status. Android can flatten it into a
 * Parcel with writeToParcel and rebuild it through CREATOR, which calls the Parcel constructor.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientFollowNext(
        var interview_time: Long,
        var create_time: Long,
        var interview_notes_wait_id: String?,
        var InterviewNotesID: String?,
        var note: String?,
        var old_user_id: String?,
        var remind_status: Int) : Parcelable{

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Swapping any two reads
     * would shift every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(interview_time)
        parcel.writeLong(create_time)
        parcel.writeString(interview_notes_wait_id)
        parcel.writeString(InterviewNotesID)
        parcel.writeString(note)
        parcel.writeString(old_user_id)
        parcel.writeInt(remind_status)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks for a static field of that name when it
     * unparcels this class.
     */
    companion object CREATOR : Parcelable.Creator<ClientFollowNext> {
        override fun createFromParcel(parcel: Parcel): ClientFollowNext {
            return ClientFollowNext(parcel)
        }

        override fun newArray(size: Int): Array<ClientFollowNext?> {
            return arrayOfNulls(size)
        }
    }
}
