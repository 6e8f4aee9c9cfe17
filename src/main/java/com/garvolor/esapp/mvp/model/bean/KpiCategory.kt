/*
 * Describes one KPI category that a picker can list and a Parcel can carry. Gson fills id from
 * either an "id" key or a "kpi_target_type_id" key. The Parcel constructor reads the six fields in
 * the order writeToParcel writes them.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.contrarywind.interfaces.IPickerViewData
import com.google.gson.annotations.SerializedName

data class KpiCategory(
    @SerializedName("id", alternate = ["kpi_target_type_id"]) var id: Int,
    var name: String?,
    var type: Int,
    var target_num: String?,
    var extra_type: Int,
    var is_required: Int
) : IPickerViewData, Parcelable {
    companion object CREATOR : Parcelable.Creator<KpiCategory> {
        override fun createFromParcel(parcel: Parcel) = KpiCategory(parcel)
        override fun newArray(size: Int): Array<KpiCategory?> = arrayOfNulls(size)
    }

    /**
     * Any change to this read order must be mirrored in writeToParcel. Otherwise the int values
     * would shift silently into the wrong fields, for example type landing in id.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(type)
        parcel.writeString(target_num)
        parcel.writeInt(extra_type)
        parcel.writeInt(is_required)
    }

    override fun describeContents() = 0

    /**
     * A null name displays as an empty picker row.
     */
    override fun getPickerViewText() = name ?: ""

}
