package com.garvolor.esapp.mvp.model.bean

/**
 * A short video of the short video lists. time is in seconds, time_length in seconds too.
 * The is_open_* switches and is_top use 1 for on.
 */
data class ShortVideo(
    var short_live_id: String? = null,
    var name: String? = null,
    var introduction: String? = null,
    var img: String? = null,
    var share_img: String? = null,
    var live_url: String? = null,
    var time: Long = 0,
    var time_length: Long = 0,
    var is_top: Int = 0,
    var plat_status: Int = 0,
    var likes_num: Int = 0,
    var person_times: Int = 0,
    var repost_num: Int = 0,
    var union_num: Int = 0,
    var is_open_likes: Int = 0,
    var is_open_share: Int = 0,
    var is_open_browse: Int = 0,
    var goods: List<Goods>? = null
)
