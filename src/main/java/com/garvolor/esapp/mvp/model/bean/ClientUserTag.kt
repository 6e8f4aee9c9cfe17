/*
 * Carries one tag with its id, name, type, head count and numeric id, copies all five fields
 * through a Parcel, and offers a Gson setup that serializes only the id and the name.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/*
* state 1 自定义
* state 2 对外企业标签
* state 3 系统联盟标签
*
* 1和2 id使用UnionTagID
* 3 id使用UserTagID
* */
data class ClientUserTag(
        var UserTagID: String? = null
        , var TagName: String? = null
        , var state: Int = 0//标签类型
        , var tagnum: Int = 0//标签拥有人数
        , var id:Int=0//标签id
) : Parcelable {
    /**
     * Reads two strings and three ints in the order writeToParcel writes them, so tagnum and id
     * stay in their slots.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(UserTagID)
        parcel.writeString(TagName)
        parcel.writeInt(state)
        parcel.writeInt(tagnum)
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientUserTag> {
        override fun createFromParcel(parcel: Parcel): ClientUserTag {
            return ClientUserTag(parcel)
        }

        override fun newArray(size: Int): Array<ClientUserTag?> {
            return arrayOfNulls(size)
        }

        /**
         * Builds a new Gson on every call; the filter acts on the fields of every class it
         * serializes, so a wrapper object's own fields are skipped too unless they are named
         * UserTagID or TagName.
         */
        fun getClientUserTagJson(): Gson {
            val gb=GsonBuilder()
            gb.setExclusionStrategies(object :ExclusionStrategy{
                override fun shouldSkipClass(clazz: Class<*>?): Boolean =false

                // Keeps a field only when its name is UserTagID or TagName; for a tag with
                // UserTagID "7", TagName "a" and state 3, the output is just the id and the name,
                // and a null field attribute is skipped.
                override fun shouldSkipField(f: FieldAttributes?): Boolean {
                    val fieldFilter= setOf<String>("UserTagID","TagName")
                    return !fieldFilter.contains(f?.name)
                }

            })
            return gb.create()
        }
    }
}
