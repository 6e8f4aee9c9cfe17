/*
 * Holds a client's talent-certificate summary (headcounts per engineer category, the personnel
 * class and major, and the companies joined) and lets it travel between Android components as a
 * Parcel. The parcel constructor reads values in exactly the order writeToParcel writes them. The
 * company list is rebuilt through ClientTalentJoinCompany's own creator, so the field orders of
 * both classes must stay in step.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientTalentCertInfoResult(
    var customer_enterprise_id: String?,
    var personnel_num: Int,
    var one_engineer_num: Int,
    var two_engineer_num: Int,
    var cost_engineer_num: Int,
    var supervision_engineer_num: Int,
    var construction_engineer_num: Int,
    var customer_personnel_id: String?,
    var customer_personnel_class_id: String?,
    var customer_personnel_class_name: String?,
    var customer_personnel_major_id: String?,
    var customer_personnel_major_name: String?,
    var companys: List<ClientTalentJoinCompany>?
) : Parcelable {
    /**
     * Reads must mirror writeToParcel one for one. Adding, removing or reordering a property on
     * one side only shifts every later value and mismatches the types.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(ClientTalentJoinCompany)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customer_enterprise_id)
        parcel.writeInt(personnel_num)
        parcel.writeInt(one_engineer_num)
        parcel.writeInt(two_engineer_num)
        parcel.writeInt(cost_engineer_num)
        parcel.writeInt(supervision_engineer_num)
        parcel.writeInt(construction_engineer_num)
        parcel.writeString(customer_personnel_id)
        parcel.writeString(customer_personnel_class_id)
        parcel.writeString(customer_personnel_class_name)
        parcel.writeString(customer_personnel_major_id)
        parcel.writeString(customer_personnel_major_name)
        // Writes a length and then each company through its own writeToParcel. A null list is
        // written so that createTypedArrayList gives back null.
        parcel.writeTypedList(companys)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the compiled class exposes the static CREATOR field that Android looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<ClientTalentCertInfoResult> {
        override fun createFromParcel(parcel: Parcel): ClientTalentCertInfoResult {
            return ClientTalentCertInfoResult(parcel)
        }

        override fun newArray(size: Int): Array<ClientTalentCertInfoResult?> {
            return arrayOfNulls(size)
        }
    }
}
