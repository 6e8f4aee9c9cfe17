/*
 * Pairs a start and an end Long, each defaulting to zero.
 */
package com.garvolor.esapp.mvp.model.bean

data class ClientFieldTimeOption(
        var start: Long = 0,
        var end: Long = 0
)
