/*
 * Represents one goods entry, made of optional strings plus two Int flags, and writes it to a
 * Parcel one field at a time. The Parcel constructor reads exactly the sequence that writeToParcel
 * writes, so adding or moving a field means changing both places together.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class LiveGoods(
    var is_explain: Int,
    var live_goods_id: String?,
    var plat_live_goods_id: String?,
    var goods_name: String?,
    var goods_img: String?,
    var goods_price: String?,
    var goods_code: String?,
    var goods_type: String?,
    var num: String?,
    var live_id: String?,
    var goods_id: String?,
    var goods_mcid: String?,
    var is_pack: Int,
    var show_sort: String?
) : Parcelable {
    /**
     * The Ints sit first and thirteenth in the sequence. readString may return null, which the
     * nullable String fields accept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeInt(is_explain)
        parcel.writeString(live_goods_id)
        parcel.writeString(plat_live_goods_id)
        parcel.writeString(goods_name)
        parcel.writeString(goods_img)
        parcel.writeString(goods_price)
        parcel.writeString(goods_code)
        parcel.writeString(goods_type)
        parcel.writeString(num)
        parcel.writeString(live_id)
        parcel.writeString(goods_id)
        parcel.writeString(goods_mcid)
        parcel.writeInt(is_pack)
        parcel.writeString(show_sort)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveGoods> {
        override fun createFromParcel(parcel: Parcel): LiveGoods {
            return LiveGoods(parcel)
        }

        /**
         * Gives an array of nulls that the framework fills when it unpacks arrays of LiveGoods.
         */
        override fun newArray(size: Int): Array<LiveGoods?> {
            return arrayOfNulls(size)
        }
    }

}
