/*
 * Holds a notice's id, text and push time as a Parcelable for passing between Android components.
 * The Parcel constructor reads the two strings and then the long, in the same order writeToParcel
 * writes them.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class MessageTabNoticeInfo (var message_push_id:String?, var message:String?, var push_time:Long):Parcelable {
    /**
     * Reads in write order: id, message, then push_time as a long.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Swapping any of these writes without also changing the constructor would corrupt the
        // decoded fields.
        with (parcel) {
            writeString(message_push_id)
            writeString(message)
            writeLong(push_time)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MessageTabNoticeInfo> {
        override fun createFromParcel(parcel: Parcel): MessageTabNoticeInfo {
            return MessageTabNoticeInfo(parcel)
        }

        override fun newArray(size: Int): Array<MessageTabNoticeInfo?> {
            return arrayOfNulls(size)
        }
    }

}
