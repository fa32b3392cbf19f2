/*
 * Describes one size variant; decoding requires source_url, while width, height and mime_type fall
 * back to defaults when absent.
 */
package com.wordpress.draritec.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MediaSize(
    @SerialName("source_url") val sourceUrl: String,
    val width: Int = 0,
    val height: Int = 0,
    @SerialName("mime_type") val mimeType: String? = null
)
