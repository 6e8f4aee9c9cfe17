package com.garvolor.esapp.mvp.model.bean

/**
 * One promotion team of the promotion management list; the counts arrive as strings.
 */
data class PromoManageItem(
    var name: String? = null,
    var users: String? = null,
    var points: String? = null,
    var amounts: String? = null,
    var members: String? = null,
    var views: String? = null,
    var reposts: String? = null
)
