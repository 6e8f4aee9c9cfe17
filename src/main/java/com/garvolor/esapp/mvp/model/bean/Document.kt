/*
 * Document entry used as a multi-type list item and as a Parcelable. getItemType chooses the item
 * type from wechat_doc_id. The Parcel constructor reads all nine fields in exactly the order
 * writeToParcel writes them, so adding or reordering a field means changing both.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Every field has a default, so Document() builds an empty item, with is_allow_forward starting at
 * 2 while is_top starts at 0.
 */
data class Document(
    var wechat_doc_id: String? = null,
    var wechat_doc_class_id: String? = null,
    var name: String? = null,
    var create_time: Long = 0,
    var read_num: String? = null,
    var forward_num: String? = null,
    var is_top: Int = 0,
    var is_allow_forward: Int = 2,
    var pdfurl: String? = null
) : MultiItemEntity, Parcelable {

    /**
     * Returns 2 when wechat_doc_id has any non-blank text, such as "abc"; null, "" or "  " gives
     * 1.
     */
    override fun getItemType(): Int {
        if (!wechat_doc_id.isNullOrBlank()) {
            return 2
        }
        return 1
    }

    /**
     * Types must match the writes: create_time is a Long, and is_top and is_allow_forward are
     * Ints; a mismatch shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(wechat_doc_id)
        parcel.writeString(wechat_doc_class_id)
        parcel.writeString(name)
        parcel.writeLong(create_time)
        parcel.writeString(read_num)
        parcel.writeString(forward_num)
        parcel.writeInt(is_top)
        parcel.writeInt(is_allow_forward)
        parcel.writeString(pdfurl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Document> {
        override fun createFromParcel(parcel: Parcel): Document {
            return Document(parcel)
        }

        override fun newArray(size: Int): Array<Document?> {
            return arrayOfNulls(size)
        }
    }
}
