package com.garvolor.esapp.mvp.model.bean

/**
 * A goods item of the score shop. deadline is in seconds, 0 means none.
 */
data class ScoreGoods(
    var goods_id: String? = null,
    var name: String? = null,
    var image: String? = null,
    var deadline: Long = 0,
    var target_points: Int = 0,
    var stock_num: Int = 0,
    var max_exchange: Int = 0,
    var exchangeable: Int = 0
)
