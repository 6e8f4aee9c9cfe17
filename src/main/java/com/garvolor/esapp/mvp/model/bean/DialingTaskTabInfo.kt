package com.garvolor.esapp.mvp.model.bean

/**
 * The head of the dialing clue tab: today's task and how calls are placed.
 */
data class DialingTaskTabInfo(
    var task: DialingTask? = null,
    var oio_type: Int = 0,
    var pc_axb_status: Int = 0,
    var auth_status: Int = 0,
    var call_language_note: String? = null
)
