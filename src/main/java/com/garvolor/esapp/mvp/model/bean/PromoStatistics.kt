/*
 * Holds one row of promotion statistics (four nullable identity strings followed by ten Int
 * counters) and parcels it field by field. PromoResultInfo carries it as list elements, and
 * PromoStatisticsInfo carries it both as a single total and as a list.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class PromoStatistics(
    var user_id : String?,
    var admin_user_id : String?,
    var user_name : String?,
    var organization_name : String?,
    var article : Int,
    var poster : Int,
    var goods : Int,
    var video : Int,
    var live : Int,
    var dm : Int,
    var total : Int,
    var union_count : Int,
    var repost_count : Int,
    var views_count : Int
): Parcelable {
    /**
     * The four strings are read first, then the ten Ints, mirroring writeToParcel; swapping two
     * Int reads would not throw but would silently put counts in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_id)
        parcel.writeString(admin_user_id)
        parcel.writeString(user_name)
        parcel.writeString(organization_name)
        parcel.writeInt(article)
        parcel.writeInt(poster)
        parcel.writeInt(goods)
        parcel.writeInt(video)
        parcel.writeInt(live)
        parcel.writeInt(dm)
        parcel.writeInt(total)
        parcel.writeInt(union_count)
        parcel.writeInt(repost_count)
        parcel.writeInt(views_count)
    }

    /**
     * createTypedArrayList in the other beans uses this companion as the element creator, and
     * readParcelable in PromoStatisticsInfo finds it through the static field named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<PromoStatistics> {
        override fun createFromParcel(parcel: Parcel): PromoStatistics {
            return PromoStatistics(parcel)
        }

        override fun newArray(size: Int): Array<PromoStatistics?> {
            return arrayOfNulls(size)
        }
    }
}
