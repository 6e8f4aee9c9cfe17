/*
 * Carries one tag with its id, name, type and head count, and copies it field by field through a
 * Parcel so it can pass between screens.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/*
* state 1 自定义
* state 2 对外企业标签
* state 3 系统联盟标签
*
* 1和2 id使用UnionTagID
* 3 id使用UserTagID
* */
data class ClientUnionTag(
        var UnionTagID: String? = null
        , var Name: String? = null
        , var state: Int = 0
        , var num: Int=0//标签人数
) : Parcelable {
    /**
     * Two strings then two ints, read in the order writeToParcel writes them; reordering on only
     * one side would put num into state.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    /**
     * Any field added to the constructor needs a matching write here at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(UnionTagID)
        parcel.writeString(Name)
        parcel.writeInt(state)
        parcel.writeInt(num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientUnionTag> {
        override fun createFromParcel(parcel: Parcel): ClientUnionTag {
            return ClientUnionTag(parcel)
        }

        override fun newArray(size: Int): Array<ClientUnionTag?> {
            return arrayOfNulls(size)
        }
    }
}
