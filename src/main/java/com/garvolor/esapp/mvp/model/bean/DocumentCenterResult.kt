/*
 * Holds two lists of Document records and makes them Parcelable. The lists are written and read in
 * the same order: doc_list first, then class_doc_list.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * - 文件资料
 */
data class DocumentCenterResult(var doc_list: MutableList<Document>?, var class_doc_list: MutableList<Document>?):Parcelable {
    /**
     * Reads both lists back with Document.CREATOR in the order writeToParcel wrote them. A list
     * written as null comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(Document.CREATOR),
        parcel.createTypedArrayList(Document.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(doc_list)
        parcel.writeTypedList(class_doc_list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentCenterResult> {
        override fun createFromParcel(parcel: Parcel): DocumentCenterResult {
            return DocumentCenterResult(parcel)
        }

        override fun newArray(size: Int): Array<DocumentCenterResult?> {
            return arrayOfNulls(size)
        }
    }
}
