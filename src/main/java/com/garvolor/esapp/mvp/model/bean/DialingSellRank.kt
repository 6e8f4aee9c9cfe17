package com.garvolor.esapp.mvp.model.bean

/**
 * One seller of the dialing sales ranking. connect_rate is a fraction.
 */
data class DialingSellRank(
    var user_id: String? = null,
    var c_center_uid: String? = null,
    var user_name: String? = null,
    var user_department: String? = null,
    var total_call: Int = 0,
    var connect_rate: Float = 0f,
    var total_customer: Int = 0,
    var customer_follow_num: Int = 0,
    var customer_face_follow_num: Int = 0,
    var customer_deal_num: Int = 0,
    var customer_deal_follow_avg: String? = null,
    var customer_deal_money: String? = null
)
