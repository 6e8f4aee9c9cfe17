package com.garvolor.esapp.mvp.model.bean

/**
 * A recruitment of promoters. need_review 2 means joining needs a review.
 */
data class PromoPublish(
    var id: String? = null,
    var company_id: String? = null,
    var user_id: String? = null,
    var title: String? = null,
    var detail: String? = null,
    var need_review: Int = 0,
    var imgs: MutableList<PromoPublishImg>? = null
)
