package com.garvolor.esapp.mvp.model.bean

/**
 * A group of posters under one title.
 */
data class PosterGroup(
    var name: String? = null,
    var note: String? = null,
    var poster: List<Poster>? = null
)
