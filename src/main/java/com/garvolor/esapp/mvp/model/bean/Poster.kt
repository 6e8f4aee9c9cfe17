/*
 * Poster travels between screens as an Android Parcelable. writeToParcel flattens its thirteen
 * fields in declaration order, and CREATOR rebuilds a Poster by handing the Parcel to the
 * secondary constructor, which reads the fields back in that same order. The strings may be null
 * and are written that way; the counts and create_time are written as plain Int and Long.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A poster of the promotion lists and the poster detail screen. Times are in seconds.
 * isshow 1 means collected; ismanager and ismanager_class tell company posters from own ones.
 */
data class Poster(
    var poster_id: String? = null,
    var manager_poster_id: String? = null,
    var ismanager: String? = null,
    var ismanager_class: String? = null,
    var title: String? = null,
    var img: String? = null,
    var publish: String? = null,
    var create_time: Long = 0,
    var forward: Int = 0,
    var read_num: Int = 0,
    var getperson: Int = 0,
    var spreadnum: Int = 0,
    var isshow: Int = 0
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * Adding, removing or reordering a field means changing this method and the Parcel constructor
     * together, or every later value is read into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(poster_id)
        parcel.writeString(manager_poster_id)
        parcel.writeString(ismanager)
        parcel.writeString(ismanager_class)
        parcel.writeString(title)
        parcel.writeString(img)
        parcel.writeString(publish)
        parcel.writeLong(create_time)
        parcel.writeInt(forward)
        parcel.writeInt(read_num)
        parcel.writeInt(getperson)
        parcel.writeInt(spreadnum)
        parcel.writeInt(isshow)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the platform can find it when it unparcels a Poster, for example from an
     * Intent extra or a parcelled list.
     */
    companion object CREATOR : Parcelable.Creator<Poster> {
        override fun createFromParcel(parcel: Parcel): Poster {
            return Poster(parcel)
        }

        override fun newArray(size: Int): Array<Poster?> {
            return arrayOfNulls(size)
        }
    }
}
