/*
 * Plain data holder for a company's work statistics: counters, a due time and a nullable list of
 * WorkTaskInfo entries.
 */
package com.garvolor.esapp.mvp.model.bean

data class WorkStatisticsInfo(
        var mcid: String?,
        var company_name: String?,
        var company_alias_name: String?,
        var company_logo: String?,
        var due_time: String?,
        var card_read_num: Int,
        var my_deal_num: Int,
        var receivable_points: Int,
        var task_data: List<WorkTaskInfo>?,
        var user_oio_task_id: String?

)
