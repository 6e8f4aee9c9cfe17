/*
 * Wraps a single count so that a picker can offer a range of counts built by getLiveCountList. A
 * count of zero is shown as a clear option.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.contrarywind.interfaces.IPickerViewData

data class LiveCount(
    var count: Int
) : IPickerViewData, Parcelable {
    companion object CREATOR : Parcelable.Creator<LiveCount> {
        override fun createFromParcel(parcel: Parcel) = LiveCount(parcel)
        override fun newArray(size: Int): Array<LiveCount?> = arrayOfNulls(size)

        /**
         * Builds one entry per integer from start to end inclusive, so start 0 and end 3 give
         * counts 0, 1, 2 and 3. If start exceeds end, the list is empty.
         */
        fun getLiveCountList(start: Int, end: Int): List<LiveCount> {
            val list = mutableListOf<LiveCount>()
            for (i in start..end) {
                list += LiveCount(i)
            }
            return list
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
    }

    override fun describeContents() = 0

    /**
     * Zero shows the clear label. Any other count shows the number with a suffix, so 5 shows 5次.
     */
    override fun getPickerViewText() = if (count == 0) "清空" else "${count}次"
}
