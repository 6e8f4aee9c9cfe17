package com.garvolor.esapp.mvp.model.bean

/**
 * What the rich text editor page hands back.
 */
data class RichTextBack(
    var content_id: String? = null
)
