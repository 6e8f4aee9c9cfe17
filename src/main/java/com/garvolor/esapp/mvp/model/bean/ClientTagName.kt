/*
 * Carries one nullable tag name across Android Parcel boundaries: writeToParcel writes it, and
 * CREATOR.createFromParcel rebuilds it through the Parcel constructor, so reads must match writes
 * in order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @Notes 生成销售标签对象
 * */
data class ClientTagName(
    var UnionTagName: String?
) : Parcelable {
    /**
     * readString yields null when a null UnionTagName was written, which the nullable property
     * accepts.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(UnionTagName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientTagName> {
        override fun createFromParcel(parcel: Parcel): ClientTagName {
            return ClientTagName(parcel)
        }

        override fun newArray(size: Int): Array<ClientTagName?> {
            return arrayOfNulls(size)
        }
    }
}
