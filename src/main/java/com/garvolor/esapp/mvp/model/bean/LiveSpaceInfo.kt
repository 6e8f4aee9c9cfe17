package com.garvolor.esapp.mvp.model.bean

/**
 * Live space of the company. Spaces are in MB; is_space_remind 1 shows the low space notice.
 */
data class LiveSpaceInfo(
    var total_space: Double = 0.0,
    var free_space: Double = 0.0,
    var live_total: Int = 0,
    var live_use: Int = 0,
    var is_space_remind: Int = 0
)
