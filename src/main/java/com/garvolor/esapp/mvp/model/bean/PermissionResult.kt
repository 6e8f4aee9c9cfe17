package com.garvolor.esapp.mvp.model.bean

/**
 * The routes the account may open.
 */
data class PermissionResult(
    var routes: List<Permission>? = null
)
