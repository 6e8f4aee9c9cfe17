package com.garvolor.esapp.mvp.model.bean

/**
 * Totals of the dialing sales statistics. connect_rate is a fraction.
 */
data class DialingSellStatisticsInfo(
    var event_time: String? = null,
    var total_call: Int = 0,
    var total_connect_num: Int = 0,
    var connect_rate: Float = 0f,
    var total_customer: Int = 0,
    var customer_deal_num: Int = 0,
    var customer_follow_num: Int = 0,
    var customer_deal_follow_avg: Int = 0,
    var customer_deal_money: String? = null,
    var customer_face_follow_num: Int = 0
)
