package com.garvolor.esapp.mvp.model.bean

import com.alsabex.base.mvp.model.api.base.BaseListBean

/**
 * One page of an employee's calls, with the call counts.
 */
data class EmployeeDialingResult(
    var call_total: Int = 0,
    var call_success: Int = 0,
    var call_fail: Int = 0,
    var list: List<DialingRecord>? = null,
    var pager: BaseListBean.Page? = null
)
