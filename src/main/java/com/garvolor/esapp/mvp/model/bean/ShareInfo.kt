package com.garvolor.esapp.mvp.model.bean

/**
 * What a share needs: the QR code image, the short link id, and the card, short video or goods
 * shared.
 */
data class ShareInfo(
    var share_img: String? = null,
    var short_id: String? = null,
    var card_info: ClientCard? = null,
    var short_live_info: ShortVideo? = null,
    var goods: List<Goods>? = null
)
