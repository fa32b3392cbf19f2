/*
 * Holds one media item decoded from JSON, mapping snake_case keys onto camelCase properties.
 */
package com.wordpress.draritec.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without id or source_url; other missing keys take their defaults.
 */
@Serializable
data class FeaturedMedia(
    val id: Int,
    @SerialName("source_url") val sourceUrl: String,
    @SerialName("alt_text") val altText: String = "",
    @SerialName("media_type") val mediaType: String = "image",
    @SerialName("media_details") val mediaDetails: MediaDetails? = null
)
