package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * An article category tab. Negative ids are local tabs (-1 promoted, -2 collected, -3 quoted).
 */
data class ArticleCategory(
    var article_category_id: String? = null,
    var name: String? = null
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(article_category_id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ArticleCategory> {
        override fun createFromParcel(parcel: Parcel): ArticleCategory {
            return ArticleCategory(parcel)
        }

        override fun newArray(size: Int): Array<ArticleCategory?> {
            return arrayOfNulls(size)
        }
    }
}
