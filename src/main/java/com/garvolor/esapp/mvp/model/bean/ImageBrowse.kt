/*
 * Wraps a single image path so it can be passed between Android components as a Parcelable,
 * written and read back as one nullable string.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 图片浏览的 model
 *
 * @param path 图片路径
 */
data class ImageBrowse(var path: String?) : Parcelable {
    /**
     * With only one field there is no ordering to keep in step, and a null path round-trips as
     * null.
     */
    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageBrowse> {
        override fun createFromParcel(parcel: Parcel): ImageBrowse {
            return ImageBrowse(parcel)
        }

        override fun newArray(size: Int): Array<ImageBrowse?> {
            return arrayOfNulls(size)
        }
    }

}
