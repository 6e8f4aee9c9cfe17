package com.garvolor.esapp.mvp.model.bean

/**
 * The QR code made for a poster, with the card details printed next to it.
 */
data class PosterQrCode(
    var qrcode: String? = null,
    var head: String? = null,
    var name: String? = null,
    var position_name: String? = null,
    var company_name: String? = null
)
