package com.garvolor.esapp.mvp.model.bean

/**
 * Call counts of the dialing statistics.
 */
data class DialingCallStatisticsInfo(
    var total_call: Int = 0,
    var connect_call: Int = 0,
    var unconnect_call: Int = 0
)
