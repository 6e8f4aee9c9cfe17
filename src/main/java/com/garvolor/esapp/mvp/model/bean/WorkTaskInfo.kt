/*
 * Holds a fixed rank_type with a mutable name and total and done counters.
 */
package com.garvolor.esapp.mvp.model.bean

data class WorkTaskInfo (
         val rank_type: Int,
         var name: String,
         var total: Int,
         var done: Int
)
