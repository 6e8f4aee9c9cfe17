/*
 * Bundles the category list and the major list that belong together in one result, so both cross a
 * Parcel as one object that rebuilds each list through its element type's CREATOR.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientTalentMajorInfoResult(var major_class_list: List<ClientTalentMajorCategory?>?, var major_list: List<ClientTalentMajor?>?):Parcelable {
    /**
     * Lists are read back in the order writeToParcel writes them, with each element rebuilt by its
     * own type's CREATOR; a null list written by writeTypedList reads back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(ClientTalentMajorCategory.CREATOR),
            parcel.createTypedArrayList(ClientTalentMajor.CREATOR)) {
    }

    /**
     * The category list must stay first to match the constructor above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(major_class_list)
        parcel.writeTypedList(major_list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientTalentMajorInfoResult> {
        override fun createFromParcel(parcel: Parcel): ClientTalentMajorInfoResult {
            return ClientTalentMajorInfoResult(parcel)
        }

        override fun newArray(size: Int): Array<ClientTalentMajorInfoResult?> {
            return arrayOfNulls(size)
        }
    }

}
