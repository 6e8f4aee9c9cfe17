package com.garvolor.esapp.mvp.model.bean

/**
 * A dialing task. task_type 1 day, 2 week, 3 month; status 1 running, 2 done, 3 not done.
 */
data class DialingTask(
    var task_type: Int = 0,
    var task_time: String? = null,
    var call_num: Int = 0,
    var task_call_num: Int = 0,
    var status: Int = 0
)
