package com.garvolor.esapp.mvp.model.bean

/**
 * Certificates of a company client, grouped by validity period.
 */
data class ClientCompanyCertInfoResult(
    var certificates: List<ClientTalentCertGroup>? = null
)
