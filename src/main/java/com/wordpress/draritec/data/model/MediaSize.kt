package com.wordpress.draritec.data.model

import kotlinx.serialization.Serializable

/**
 * sourceUrl has no default, so decoding fails when that key is absent.
 */
@Serializable
data class MediaSize(
    val sourceUrl: String,
    val width: Int = 0,
    val height: Int = 0,
    val mimeType: String? = null
)
