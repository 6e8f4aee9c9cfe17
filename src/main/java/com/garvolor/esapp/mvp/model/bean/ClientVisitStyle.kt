/*
 * Pairs a display name with a numeric style code, which defaults to 1, and passes both through a
 * Parcel.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * style 1录音 2视频 3文字 4图片
 *
 * */
data class ClientVisitStyle(
        var name: String?,
        var style:Int=1
) : Parcelable {
    /**
     * The parcel path always uses the stored int, so the default of 1 applies only when the
     * primary constructor is called without a style.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt()) {
    }

    /**
     * The name goes first, then the style, matching the read order above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(style)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientVisitStyle> {
        override fun createFromParcel(parcel: Parcel): ClientVisitStyle {
            return ClientVisitStyle(parcel)
        }

        override fun newArray(size: Int): Array<ClientVisitStyle?> {
            return arrayOfNulls(size)
        }
    }
}
