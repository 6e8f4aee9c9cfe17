/*
 * Describes one company a person joined: join start and end times as longs, some text fields and a
 * mutable list of certificate groups. It parcels these for passing between Android components. The
 * parcel constructor reads fields in the order writeToParcel writes them, and the certificate
 * groups are rebuilt by their own creator. The companion also builds a Gson that leaves out a
 * fixed set of field names when serialising.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder

data class ClientTalentJoinCompany(
    var customer_personnel_company_id: String? = "",
    var join_company_name: String? = "",
    var join_start_time: Long = 0,
    var join_end_time: Long = 0,
    var less_time_str: String? = "",
    var certificates: MutableList<ClientTalentCertGroup>? = mutableListOf()
) :
    Parcelable {
    /**
     * The default values apply only when arguments are omitted, so a null string or list read from
     * the parcel stays null here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.createTypedArrayList(ClientTalentCertGroup)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customer_personnel_company_id)
        parcel.writeString(join_company_name)
        parcel.writeLong(join_start_time)
        parcel.writeLong(join_end_time)
        parcel.writeString(less_time_str)
        parcel.writeTypedList(certificates)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientTalentJoinCompany> {
        override fun createFromParcel(parcel: Parcel): ClientTalentJoinCompany {
            return ClientTalentJoinCompany(parcel)
        }

        fun getCertGson(): Gson {
            val gsonBuilder: GsonBuilder = GsonBuilder()

            // Matching uses the bare field name only. Any serialised field whose name equals one
            // of these four property names is skipped, whatever class declares it. A null field
            // attribute never matches.
            gsonBuilder.setExclusionStrategies(object : ExclusionStrategy {
                override fun shouldSkipField(f: FieldAttributes?): Boolean {
                    return setOf(
                        ClientTalentJoinCompany::customer_personnel_company_id.name,
                        ClientTalentJoinCompany::less_time_str.name,
                        ClientTalentCert::category.name,
                        ClientTalentCert::isSelected.name
                    ).contains(f?.name)
                }

                override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                    return false
                }

            })

            return gsonBuilder.create()
        }

        override fun newArray(size: Int): Array<ClientTalentJoinCompany?> {
            return arrayOfNulls(size)
        }
    }
}
