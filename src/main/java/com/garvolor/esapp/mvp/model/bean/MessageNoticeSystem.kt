/*
 * Carries a pushed system notice, including optional extra data, between Android components as a
 * Parcelable. The secondary constructor rebuilds an instance by reading fields in exactly the
 * order writeToParcel writes them, and CREATOR is the entry point Android uses to call it.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class MessageNoticeSystem(var message_push_id:String?, var detail:String?, var message:String?, var title:String?, var push_time:Long, var message_push_detail_id:String?, var status:Int, var extras:MessageExtra?):Parcelable{
    /**
     * Reads must follow the write order field for field: the strings, then the long, string, int
     * and nested extras; any mismatch shifts every later value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readParcelable(MessageExtra::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message_push_id)
        parcel.writeString(detail)
        parcel.writeString(message)
        parcel.writeString(title)
        parcel.writeLong(push_time)
        parcel.writeString(message_push_detail_id)
        parcel.writeInt(status)
        // A null extras is written as a null marker and reads back as null.
        parcel.writeParcelable(extras, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MessageNoticeSystem> {
        override fun createFromParcel(parcel: Parcel): MessageNoticeSystem {
            return MessageNoticeSystem(parcel)
        }

        override fun newArray(size: Int): Array<MessageNoticeSystem?> {
            return arrayOfNulls(size)
        }
    }
}
