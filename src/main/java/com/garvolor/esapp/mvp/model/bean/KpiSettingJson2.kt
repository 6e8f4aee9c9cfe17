/*
 * Ties a KPI target value to one organization id and one KPI id.
 */
package com.garvolor.esapp.mvp.model.bean

data class KpiSettingJson2(val organization_id: Int, val kpi_id: Int, val target_num: String?)
