package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * An article parsed from a link, before it is published. pic is the cover.
 */
data class ArticleInputUrl(
    var url: String? = null,
    var title: String? = null,
    var source: String? = null,
    var pic: String? = null
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(source)
        parcel.writeString(pic)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ArticleInputUrl> {
        override fun createFromParcel(parcel: Parcel): ArticleInputUrl {
            return ArticleInputUrl(parcel)
        }

        override fun newArray(size: Int): Array<ArticleInputUrl?> {
            return arrayOfNulls(size)
        }
    }
}
