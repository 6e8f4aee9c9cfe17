/*
 * Groups certificate entries under one category id and name for Parcel transport; the constructor
 * reads the two strings and then the typed list, in the same order writeToParcel writes them.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientTalentCertCategory(
    var certificate_class_id: String?,
    var name: String?,
    var certificate: List<ClientTalentCert>?
): Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(ClientTalentCert)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(certificate_class_id)
        parcel.writeString(name)
        // A null certificate list comes back as null rather than as an empty list.
        parcel.writeTypedList(certificate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientTalentCertCategory> {
        override fun createFromParcel(parcel: Parcel): ClientTalentCertCategory {
            return ClientTalentCertCategory(parcel)
        }

        override fun newArray(size: Int): Array<ClientTalentCertCategory?> {
            return arrayOfNulls(size)
        }
    }
}
