package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A promoter shown as an avatar on an article.
 */
data class PromotionUser(
    var head: String? = null
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(head)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PromotionUser> {
        override fun createFromParcel(parcel: Parcel): PromotionUser {
            return PromotionUser(parcel)
        }

        override fun newArray(size: Int): Array<PromotionUser?> {
            return arrayOfNulls(size)
        }
    }
}
