package com.garvolor.esapp.mvp.model.bean

import com.google.gson.Gson

/**
 * One image of a recruitment. isUpload marks an image whose upload has finished (an image made from
 * a URL counts as uploaded); it is not sent.
 */
data class PromoPublishImg(
    var url: String? = null
) {
    @Transient
    var isUpload: Boolean = url != null

    companion object {
        /**
         * Writes the image list as the JSON the recruitment requests send.
         */
        val imgGson: Gson = Gson()
    }
}
