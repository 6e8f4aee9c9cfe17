package com.garvolor.esapp.mvp.model.bean

/**
 * The check of a new contact: have 1 means the contact exists already.
 */
data class ClientContactParams(
    var have: Int = 0
)
