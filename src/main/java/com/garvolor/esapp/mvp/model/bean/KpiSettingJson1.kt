/*
 * Pairs a KPI id with its target value, which is kept as a nullable string.
 */
package com.garvolor.esapp.mvp.model.bean

data class KpiSettingJson1(val kpi_id: Int, val kpi_num: String?)
