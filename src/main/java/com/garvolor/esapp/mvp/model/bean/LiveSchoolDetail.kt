package com.garvolor.esapp.mvp.model.bean

/**
 * The HTML content of a live school article.
 */
data class LiveSchoolDetail(
    var content: String? = null
)
