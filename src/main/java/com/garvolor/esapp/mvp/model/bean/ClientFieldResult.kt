/*
 * Holds ten optional ClientField slots, extended_filed1 through extended_filed10, and moves them
 * across a Parcel one by one. Each slot goes out through writeParcelable and comes back through
 * readParcelable with ClientField's class loader. Only the position in the stream ties a value to
 * its slot, so the write order from 1 to 10 and the read order in the Parcel constructor must stay
 * aligned.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientFieldResult(
        var extended_filed1: ClientField?,
        var extended_filed2: ClientField?,
        var extended_filed3: ClientField?,
        var extended_filed4: ClientField?,
        var extended_filed5: ClientField?,
        var extended_filed6: ClientField?,
        var extended_filed7: ClientField?,
        var extended_filed8: ClientField?,
        var extended_filed9: ClientField?,
        var extended_filed10: ClientField?
) : Parcelable {
    /**
     * Arguments bind to the primary constructor by position, so the tenth read fills
     * extended_filed10; a slot written as null is read back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(ClientField::class.java.classLoader),
            parcel.readParcelable(ClientField::class.java.classLoader),
            parcel.readParcelable(ClientField::class.java.classLoader),
            parcel.readParcelable(ClientField::class.java.classLoader),
            parcel.readParcelable(ClientField::class.java.classLoader),
            parcel.readParcelable(ClientField::class.java.classLoader),
            parcel.readParcelable(ClientField::class.java.classLoader),
            parcel.readParcelable(ClientField::class.java.classLoader),
            parcel.readParcelable(ClientField::class.java.classLoader),
            parcel.readParcelable(ClientField::class.java.classLoader)) {
    }

    /**
     * Adding or removing a slot means editing this method and the Parcel constructor together, or
     * every later slot reads another slot's bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(extended_filed1, flags)
        parcel.writeParcelable(extended_filed2, flags)
        parcel.writeParcelable(extended_filed3, flags)
        parcel.writeParcelable(extended_filed4, flags)
        parcel.writeParcelable(extended_filed5, flags)
        parcel.writeParcelable(extended_filed6, flags)
        parcel.writeParcelable(extended_filed7, flags)
        parcel.writeParcelable(extended_filed8, flags)
        parcel.writeParcelable(extended_filed9, flags)
        parcel.writeParcelable(extended_filed10, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientFieldResult> {
        override fun createFromParcel(parcel: Parcel): ClientFieldResult {
            return ClientFieldResult(parcel)
        }

        override fun newArray(size: Int): Array<ClientFieldResult?> {
            return arrayOfNulls(size)
        }
    }
}
