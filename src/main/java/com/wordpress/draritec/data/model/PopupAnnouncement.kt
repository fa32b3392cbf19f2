/*
 * Holds a popup announcement read through kotlinx.serialization, mapping the snake_case action
 * keys, and decides whether it may be displayed.
 */
package com.wordpress.draritec.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PopupAnnouncement(
    val id: String,
    val title: String = "公告",
    val content: String,
    val enabled: Boolean = true,
    @SerialName("action_url") val actionUrl: String? = null,
    @SerialName("action_label") val actionLabel: String? = null,
) {
    /**
     * Show only when enabled and the content has non-whitespace text; the title does not count.
     */
    fun shouldShow(): Boolean = enabled && content.isNotBlank()
}
