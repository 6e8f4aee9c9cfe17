/*
 * Wraps an area list with its update_area flag and carries both across a Parcel.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class AreaResult(
    var list: List<AreaItem>?,//返回区域列表
    var update_area: Int//地址是否有更新'1'有'0'没有
) : Parcelable {

    /**
     * The list is read before the Int, matching writeToParcel; AreaItem.CREATOR rebuilds each item
     * together with its nested children.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(AreaItem.CREATOR),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(list)
        parcel.writeInt(update_area)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AreaResult> {
        override fun createFromParcel(parcel: Parcel): AreaResult {
            return AreaResult(parcel)
        }

        override fun newArray(size: Int): Array<AreaResult?> {
            return arrayOfNulls(size)
        }
    }
}
