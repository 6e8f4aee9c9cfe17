package com.garvolor.esapp.mvp.model.bean

import com.alsabex.base.mvp.model.api.base.BaseListBean

/**
 * One page of an employee's follow-ups.
 */
data class EmployeeFollowResult(
    var list: List<ClientFollow>? = null,
    var pager: BaseListBean.Page? = null
)
