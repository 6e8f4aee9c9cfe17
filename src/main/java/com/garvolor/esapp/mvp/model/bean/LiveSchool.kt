package com.garvolor.esapp.mvp.model.bean

/**
 * An article of the live school list. create_time is in seconds.
 */
data class LiveSchool(
    var article_id: String? = null,
    var title: String? = null,
    var img: String? = null,
    var create_time: Long = 0
)
