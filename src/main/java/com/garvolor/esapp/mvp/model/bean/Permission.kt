/*
 * Models a tree of route permissions, each node holding a route_url and nested child permissions.
 * It is a Parcelable and is written recursively.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class Permission(var route_url:String?, var subs:List<Permission>?):Parcelable {
    /**
     * The list is rebuilt with this class's own CREATOR, so each child node is read recursively; a
     * null list reads back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.createTypedArrayList(Permission)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(route_url)
        // Each child writes itself the same way, so the whole subtree is written.
        parcel.writeTypedList(subs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Permission> {
        override fun createFromParcel(parcel: Parcel): Permission {
            return Permission(parcel)
        }

        override fun newArray(size: Int): Array<Permission?> {
            return arrayOfNulls(size)
        }
    }

}
