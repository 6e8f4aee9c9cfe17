package com.garvolor.esapp.mvp.model.bean

/**
 * The business card a share poster shows.
 */
data class ClientCard(
    var name: String? = null,
    var positionName: String? = null,
    var phone: String? = null,
    var weixinCode: String? = null,
    var address: String? = null,
    var logo: String? = null
)
