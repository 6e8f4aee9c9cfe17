/*
 * A numbered filter option shown as a picker item, with a selection flag.
 */
package com.garvolor.esapp.mvp.model.bean

import com.contrarywind.interfaces.IPickerViewData

data class GoodsFilterStatus(
    var id : Int,
    var name : String?
) : IPickerViewData {
    /**
     * It is declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var selected = false

    override fun getPickerViewText(): String {
        return if (name.isNullOrEmpty()) ""
          else name!!
    }
}
