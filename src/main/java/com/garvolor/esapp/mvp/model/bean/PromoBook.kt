package com.garvolor.esapp.mvp.model.bean

/**
 * A promotion brochure (DM).
 */
data class PromoBook(
    var company_dm_id: String? = null,
    var name: String? = null,
    var image: String? = null,
    var view_num: Int = 0,
    var repost_num: Int = 0,
    var union_num: Int = 0
)
