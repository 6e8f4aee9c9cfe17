package com.garvolor.esapp.mvp.model.bean

/**
 * One score record. type 1 adds points, any other type spends them. created_at is in seconds.
 */
data class ScoreExchangeHistory(
    var object_type: String? = null,
    var object_name: String? = null,
    var created_at: Long = 0,
    var type: Int = 0,
    var points: Int = 0
)
