/*
 * Plain holder for avatar, name, openid and join_time, where only join_time cannot be null.
 */
package com.garvolor.esapp.mvp.model.bean

data class ClientWxWork(
    var avatar: String?,
    var name: String?,
    var openid: String?,
    var join_time: Long
)
