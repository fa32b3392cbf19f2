package com.wordpress.draritec.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The "_embedded" block that WordPress adds with _embed=1: the post's author and featured media.
 */
@Serializable
data class Embedded(
    val author: List<Author>? = null,
    @SerialName("wp:featuredmedia") val featuredMedia: List<FeaturedMedia>? = null
)
