/*
 * One funnel segment: a value fNum, a color and a label. The funnel widget reads the color and
 * label through FunnelItem, and the segment is parcelable with the field order float, int, string.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.garvolor.esapp.mvp.ui.widget.funnellib.FunnelItem

/**
 *  desc   : 漏斗
 */
data class FunnelData(
        var fNum: Float,
        var fColor: Int,
        var fLabel: String?
) : FunnelItem, Parcelable {
    /**
     * A null label becomes an empty string, so the widget never receives null.
     */
    override fun getLabel(): String = fLabel ?: ""

    override fun getColor(): Int = fColor

    /**
     * Must read in the same order writeToParcel writes: float, int, then string.
     */
    constructor(parcel: Parcel) : this(
            parcel.readFloat(),
            parcel.readInt(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(fNum)
        parcel.writeInt(fColor)
        parcel.writeString(fLabel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FunnelData> {
        override fun createFromParcel(parcel: Parcel): FunnelData {
            return FunnelData(parcel)
        }

        override fun newArray(size: Int): Array<FunnelData?> {
            return arrayOfNulls(size)
        }
    }
}
