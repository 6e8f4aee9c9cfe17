package com.garvolor.esapp.mvp.model.bean

/**
 * One use of live space. end_time is in seconds, space in MB.
 */
data class LiveSpaceHistory(
    var name: String? = null,
    var end_time: Long = 0,
    var space: Double = 0.0
)
