/*
 * A node in an organization branch tree. Gson fills it from JSON and accepts either of two key
 * names for most fields. It is displayed by an expandable, multi-type list adapter. level_value
 * sets both the row type and the expansion level. The son list supplies the child rows. Parcelling
 * writes the scalar fields first, then the children as a typed list. Each child is written and
 * rebuilt recursively through the same CREATOR.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.garvolor.esapp.mvp.ui.adapter.CompanyBranchAdapter
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class CompanyBranch(

    @SerializedName(value = "id", alternate = ["organization_id"])
    var id: String?,
    @SerializedName(value = "org_name", alternate = ["name"])
    var org_name: String?,
    @SerializedName(value = "pid", alternate = ["parent_id"])

    var pid: String?,
    //用户数量
    var user_num: Int,
        @SerializedName(value = "level_value", alternate = ["level"])
    //0 :一级分类  1 :二级分类
    var level_value: Int,

    //是否选中当前分支
    var isSelected: Boolean,
    @SerializedName(value = "son", alternate = ["children"])
    var son: List<CompanyBranch>?,

    ) : AbstractExpandableItem<CompanyBranch>(), MultiItemEntity, Parcelable {


    /**
     * The field order must match writeToParcel. createTypedArrayList rebuilds each child through
     * CREATOR. It gives null back for a null list that writeTypedList wrote.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(CREATOR)
    ) {
    }

    override fun getItemType(): Int {
        // Only level 0 maps to the first-level row type. Any other value, such as 1 or 2, is shown
        // as a second-level row.
        return if (level_value == 0) {
            CompanyBranchAdapter.ITEM_TYPE_FIRST
        } else {
            CompanyBranchAdapter.ITEM_TYPE_SECOND
        }
    }

    override fun getLevel(): Int {
        return level_value
    }


    /**
     * When son is null, each call returns a new empty list. Items added to that list are not kept
     * in the node.
     */
    override fun getSubItems(): List<CompanyBranch> {
        return son ?: ArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(org_name)
        parcel.writeString(pid)
        parcel.writeInt(user_num)
        parcel.writeInt(level_value)
        parcel.writeByte(if (isSelected) 1 else 0)
        // Nested branches are written depth-first through their own writeToParcel. A deep tree
        // therefore produces a proportionally large parcel.
        parcel.writeTypedList(son)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompanyBranch> {
        override fun createFromParcel(parcel: Parcel): CompanyBranch {
            return CompanyBranch(parcel)
        }

        override fun newArray(size: Int): Array<CompanyBranch?> {
            return arrayOfNulls(size)
        }
    }


}
