/*
 * Holds two lists of ClientField and moves them across a Parcel; all_fields is written and read
 * before fixed_fields, so writeToParcel and the Parcel constructor must keep that order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientFieldConfig(
        var all_fields: MutableList<ClientField>?,
        var fixed_fields: MutableList<ClientField>?
) : Parcelable {
    /**
     * createTypedArrayList returns null where writeTypedList was given null, so a null list stays
     * null after the round trip.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(ClientField.CREATOR),
            parcel.createTypedArrayList(ClientField.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(all_fields)
        parcel.writeTypedList(fixed_fields)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientFieldConfig> {
        override fun createFromParcel(parcel: Parcel): ClientFieldConfig {
            return ClientFieldConfig(parcel)
        }

        override fun newArray(size: Int): Array<ClientFieldConfig?> {
            return arrayOfNulls(size)
        }
    }
}
