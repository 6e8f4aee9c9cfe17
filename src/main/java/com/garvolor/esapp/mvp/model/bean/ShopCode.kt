/*
 * Holds one nullable, mutable qrcode string, with data-class equality and copy.
 */
package com.garvolor.esapp.mvp.model.bean

data class ShopCode(
        var qrcode: String?
)
