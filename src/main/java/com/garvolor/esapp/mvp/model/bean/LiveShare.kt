package com.garvolor.esapp.mvp.model.bean

/**
 * The share info of a live: the QR code image and the live it points to.
 */
data class LiveShare(
    var img: String? = null,
    var live: Live? = null
) {
    /**
     * The part of the live a share poster shows; logo is the live room's avatar.
     */
    data class Live(
        var name: String? = null,
        var img: String? = null,
        var logo: String? = null,
        var plan_start_time: Long = 0,
        var status: Int = 0
    )
}
