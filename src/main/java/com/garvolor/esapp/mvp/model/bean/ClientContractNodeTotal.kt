/*
 * Holds counts and amounts for initial, timed-out and total nodes. The counts are strings and the
 * amounts are longs.
 */
package com.garvolor.esapp.mvp.model.bean

data class ClientContractNodeTotal(
        var init_node_num:String?,
        var init_amount:Long,
        var timeout_node_num:String?,
        var timeout_amount:Long,
        var total_node_num:String?,
        var total_amount:Long
)
