/*
 * Bundles a ClientFieldConfig with a separate list of ClientField and parcels them in a fixed
 * order: the nested config first through writeParcelable, then the list as a typed list, which the
 * Parcel constructor reads back in the same order.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientFieldConfigResult(
        var customize_fields: ClientFieldConfig?,
        var interview_customize: MutableList<ClientField>?
) : Parcelable {
    /**
     * readParcelable needs the nested class's loader to rebuild ClientFieldConfig, and a config
     * written as null comes back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(ClientFieldConfig::class.java.classLoader),
            parcel.createTypedArrayList(ClientField.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(customize_fields, flags)
        parcel.writeTypedList(interview_customize)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientFieldConfigResult> {
        override fun createFromParcel(parcel: Parcel): ClientFieldConfigResult {
            return ClientFieldConfigResult(parcel)
        }

        override fun newArray(size: Int): Array<ClientFieldConfigResult?> {
            return arrayOfNulls(size)
        }
    }
}
