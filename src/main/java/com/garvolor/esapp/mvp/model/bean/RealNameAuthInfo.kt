package com.garvolor.esapp.mvp.model.bean

/**
 * Real-name authentication of the dialing number.
 * status 0 none, 1 and 3 locked, 4 failed (see fail_reason).
 */
data class RealNameAuthInfo(
    var card_name: String? = null,
    var card_code: String? = null,
    var card_obverse: String? = null,
    var card_reverse: String? = null,
    var tel_a: String? = null,
    var status: Int = 0,
    var fail_reason: String? = null
)
