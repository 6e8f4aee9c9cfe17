/*
 * Describes one client form field, with its name, alias, numeric type, optional choice list and
 * current value, and carries it through a Parcel. The companion is also the Parcel creator. It
 * holds the field type codes and a factory for a Gson set up with number and list adapters. The
 * Parcel reads in the constructor follow the write order in writeToParcel.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.alsabex.base.c.a.a.client.converter.DoubleTypeAdapter
import com.alsabex.base.c.a.a.client.converter.FloatTypeAdapter
import com.alsabex.base.c.a.a.client.converter.GsonListDeserializer
import com.alsabex.base.c.a.a.client.converter.IntegerTypeAdapter
import com.alsabex.base.c.a.a.client.converter.LongTypeAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.LongSerializationPolicy

data class ClientField(
        var field_name:String? = "",
        var field_alias:String? = "",
        var field_type: Int = 0,
        var field_options:List<ClientFieldOption>? = null,
        var value: String? = ""
): Parcelable {

    /**
     * The fourth value is a typed list rebuilt with the ClientFieldOption creator. A null list
     * written by writeTypedList comes back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.createTypedArrayList(ClientFieldOption.CREATOR),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(field_name)
        parcel.writeString(field_alias)
        parcel.writeInt(field_type)
        parcel.writeTypedList(field_options)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientField> {

        /**
         * field_type defaults to 0, which matches none of these codes.
         */
        const val FIELD_TYPE_TEXT = 1

        const val FIELD_TYPE_OPTION_ONE = 2

        const val FIELD_TYPE_TIME_DATE = 3

        override fun createFromParcel(parcel: Parcel): ClientField {
            return ClientField(parcel)
        }

        override fun newArray(size: Int): Array<ClientField?> {
            return arrayOfNulls(size)
        }

        // Gson that writes longs as strings and uses custom adapters for number and list types
        fun getGson(): Gson {
            // Each number adapter is registered for both the boxed and the primitive class because
            // Gson matches adapters by exact type, so an Int field and an Int? field need separate
            // entries. A new Gson is built on every call.
            return GsonBuilder()
                    .setLongSerializationPolicy(LongSerializationPolicy.STRING)
                    .registerTypeAdapter(Int::class.javaObjectType, IntegerTypeAdapter())
                    .registerTypeAdapter(Int::class.javaPrimitiveType!!, IntegerTypeAdapter())
                    .registerTypeAdapter(Long::class.javaObjectType, LongTypeAdapter())
                    .registerTypeAdapter(Long::class.javaPrimitiveType!!, LongTypeAdapter())
                    .registerTypeAdapter(Float::class.javaObjectType, FloatTypeAdapter())
                    .registerTypeAdapter(Float::class.javaPrimitiveType!!, FloatTypeAdapter())
                    .registerTypeAdapter(Double::class.javaObjectType, DoubleTypeAdapter())
                    .registerTypeAdapter(Double::class.javaPrimitiveType!!, DoubleTypeAdapter())
                    .registerTypeAdapter(MutableList::class.java, GsonListDeserializer())
                    .create()
        }
    }

}
