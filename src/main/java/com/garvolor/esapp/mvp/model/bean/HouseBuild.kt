/*
 * Describes a building record with its ids and number fields all held as strings, and serves both
 * as a picker item and as a Parcelable. It nests further HouseBuild entries in unit_list, which
 * are parceled recursively through the same CREATOR. getPickerViewText shows valueStr, so the
 * label displayed is whatever valueStr holds.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.contrarywind.interfaces.IPickerViewData

/**
 * 楼栋
 */
data class HouseBuild(var house_building_id: String? = null,
                      var house_project_id: String? = null,
                      var building_num: String? = null,
                      var total_height_num: String? = null,
                      var unit_num: String? = null,
                      var height_num: String? = null,
                      var room_num:String? = null,
                      var household_num: String? = null,
                      var unit_list: MutableList<HouseBuild>? = null, var valueStr: String? = ""): IPickerViewData, Parcelable {
    /**
     * Reads the eight strings first, then the nested unit list, then valueStr, in the same order
     * that writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CREATOR),
        parcel.readString()) {
    }

    /**
     * Falls back to an empty string when valueStr has been set to null, so the picker never
     * receives null.
     */
    override fun getPickerViewText(): String = valueStr ?:""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(house_building_id)
        parcel.writeString(house_project_id)
        parcel.writeString(building_num)
        parcel.writeString(total_height_num)
        parcel.writeString(unit_num)
        parcel.writeString(height_num)
        parcel.writeString(room_num)
        parcel.writeString(household_num)
        // Writes the nested units with writeTypedList, which calls each unit's own writeToParcel
        // in turn. A unit may carry its own unit_list, and a null list is written so that it reads
        // back as null.
        parcel.writeTypedList(unit_list)
        parcel.writeString(valueStr)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HouseBuild> {
        override fun createFromParcel(parcel: Parcel): HouseBuild {
            return HouseBuild(parcel)
        }

        override fun newArray(size: Int): Array<HouseBuild?> {
            return arrayOfNulls(size)
        }
    }

}
