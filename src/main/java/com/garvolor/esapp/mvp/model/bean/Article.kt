/*
 * Parcelable bean for a promotion article. writeToParcel writes its thirteen fields in declared
 * order, and the parcel constructor reads them back in that same order, so the two sequences must
 * always change together.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A promotion article. is_collect is "1" when collected; the counts arrive as strings.
 */
data class Article(
    var article_id: String? = null,
    var manager_article_id: String? = null,
    var ismanager: Int = 0,
    var frommanagertype: Int = 0,
    var title: String? = null,
    var img: String? = null,
    var create_time: Long = 0,
    var is_top: Int = 0,
    var is_collect: String? = null,
    var read_num: String? = null,
    var spread_num: String? = null,
    var get_person_num: String? = null,
    var popularize_list: List<PromotionUser>? = null
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(PromotionUser)
    )

    /**
     * The write at each position must match the read type at the same position in the parcel
     * constructor, or every later field shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(article_id)
        parcel.writeString(manager_article_id)
        parcel.writeInt(ismanager)
        parcel.writeInt(frommanagertype)
        parcel.writeString(title)
        parcel.writeString(img)
        // create_time is written as a long; writing it as an int would misalign every read after
        // it.
        parcel.writeLong(create_time)
        parcel.writeInt(is_top)
        parcel.writeString(is_collect)
        parcel.writeString(read_num)
        parcel.writeString(spread_num)
        parcel.writeString(get_person_num)
        // The list goes last and is read back by createTypedArrayList with the PromotionUser
        // creator. A null list comes back as null.
        parcel.writeTypedList(popularize_list)
    }

    /**
     * 0 declares that no file descriptors are inside the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR becomes the static field that Android looks up when it rebuilds an
     * Article from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<Article> {
        override fun createFromParcel(parcel: Parcel): Article {
            return Article(parcel)
        }

        /**
         * Only allocates null slots; the framework fills them in afterwards.
         */
        override fun newArray(size: Int): Array<Article?> {
            return arrayOfNulls(size)
        }
    }
}
