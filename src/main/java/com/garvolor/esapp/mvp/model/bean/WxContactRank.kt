package com.garvolor.esapp.mvp.model.bean

/**
 * One employee of the WeChat contact ranking (the counters of WxContactStatisticsInfo).
 */
data class WxContactRank(
    var user_name: String? = null,
    var organization_name: String? = null,
    var new_contact_cnt: Int = 0,
    var new_apply_cnt: Int = 0,
    var chat_cnt: Int = 0,
    var message_cnt: Int = 0,
    var reply_percentage: String? = null,
    var avg_reply_time: String? = null,
    var negative_feedback_cnt: Int = 0
)
