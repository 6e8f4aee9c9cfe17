package com.garvolor.esapp.mvp.model.bean

/**
 * @param card_data WorkDataOverview
 * @param total_card_data WorkDataOverview
 */
data class WorkDataOverviewResult(
        var card_data: WorkDataOverview?,
        var total_card_data: WorkDataOverview?
)
