/*
 * Maps an employee seat to its user_name, or an empty string when that is null.
 */
package com.garvolor.esapp.mvp.ui.activity

import com.garvolor.esapp.mvp.model.bean.EmployeeSeat

object EmployeeUserNameTransform : (EmployeeSeat) -> CharSequence
{
    override fun invoke(employee: EmployeeSeat) = employee.user_name ?: ""
}
