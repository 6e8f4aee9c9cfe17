package com.garvolor.esapp.mvp.model.bean

/**
 * @param my_deal_num Int 成交数
 * @param card_read_num Int 名片阅读数
 */
data class WorkDataOverview(
        var my_deal_num: Int,
        var card_read_num: Int
)
