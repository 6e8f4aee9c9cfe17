/*
 * Holds one industry choice that a picker wheel can display and that Android components can pass
 * around as a Parcel. The Parcel constructor and writeToParcel must handle the same four fields in
 * the same order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.contrarywind.interfaces.IPickerViewData

data class Industry(
    var isSelected: Boolean = false,
    var industry_id: String?,
    var name: String?,
    var template_type: Int = TYPE_TEMPLATE_DEFAULT
) : IPickerViewData, Parcelable {
    companion object CREATOR : Parcelable.Creator<Industry> {
        override fun createFromParcel(parcel: Parcel) = Industry(parcel)
        override fun newArray(size: Int): Array<Industry?> = arrayOfNulls(size)

        const val TYPE_DEFAULT = "1"

        const val TYPE_TEMPLATE_DEFAULT = 1

        const val TYPE_TEMPLATE_TALENT = 2

        const val TYPE_TEMPLATE_COMPANY = 3
    }

    /**
     * Restores fields in the order writeToParcel wrote them. Any nonzero byte becomes true and 0
     * becomes false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeString(industry_id)
        parcel.writeString(name)
        parcel.writeInt(template_type)
    }

    override fun describeContents() = 0

    /**
     * The picker shows the name, or an empty label when name is null.
     */
    override fun getPickerViewText() = name ?: ""

}
