/*
 * Pairs an attribute type with a mutable list of strings that starts empty.
 */
package com.garvolor.esapp.mvp.model.bean

data class ClientTalentAttributeParamItem(
    var type: String?,
    var items: MutableList<String> = mutableListOf()
)
