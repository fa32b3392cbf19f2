/*
 * Pixel dimensions and optional name-keyed size variants; any absent field decodes as zero or
 * null.
 */
package com.wordpress.draritec.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MediaDetails(
    val width: Int = 0,
    val height: Int = 0,
    val sizes: Map<String, MediaSize>? = null
)
