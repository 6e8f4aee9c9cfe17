/*
 * Maps an employee seat to its c_center_uid, or an empty string when that is null.
 */
package com.garvolor.esapp.mvp.ui.activity

import com.garvolor.esapp.mvp.model.bean.EmployeeSeat

object EmployeeCenterUidTransform : (EmployeeSeat) -> CharSequence
{
    override fun invoke(employee: EmployeeSeat) = employee.c_center_uid ?: ""
}
