package com.garvolor.esapp.mvp.model.bean

import com.alsabex.base.mvp.model.api.base.BaseListBean

/**
 * One page of an employee's clients.
 */
data class EmployeeClientResult(
    var list: List<ClientInfo>? = null,
    var pager: BaseListBean.Page? = null
)
