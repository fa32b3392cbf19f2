package com.wordpress.draritec.data.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails without id and sourceUrl; other missing fields take these defaults.
 */
@Serializable
data class FeaturedMedia(
    val id: Int,
    val sourceUrl: String,
    val altText: String = "",
    val mediaType: String = "image",
    val mediaDetails: MediaDetails? = null
)
