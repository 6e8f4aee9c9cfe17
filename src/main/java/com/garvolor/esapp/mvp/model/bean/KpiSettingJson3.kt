/*
 * Ties a KPI target value to one user id, which is a nullable string, and one KPI id.
 */
package com.garvolor.esapp.mvp.model.bean

data class KpiSettingJson3(val user_id: String?, val kpi_id: Int, val target_num: String?)
