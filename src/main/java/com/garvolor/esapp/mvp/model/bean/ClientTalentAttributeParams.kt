/*
 * Holds an is_social_insurance flag (default 0) and an initially empty attribute list.
 */
package com.garvolor.esapp.mvp.model.bean

data class ClientTalentAttributeParams(
    var is_social_insurance: Int = 0,
    var attribute: MutableList<ClientTalentAttributeParamItem> = ArrayList()
)
