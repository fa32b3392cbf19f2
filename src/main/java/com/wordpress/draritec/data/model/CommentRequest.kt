package com.wordpress.draritec.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request model for creating a comment in WordPress.
 *
 * @property post The ID of the post to comment on (required)
 * @property content The comment content (required)
 * @property parent Parent comment ID for replies (optional, defaults to 0)
 * @property authorName Author name (optional)
 * @property authorEmail Author email (optional)
 * @property authorUrl Author URL (optional)
 */
@Serializable
data class CommentRequest(
    @SerialName("post") val post: Int,
    @SerialName("content") val content: String,
    @SerialName("parent") val parent: Int = 0,
    @SerialName("author_name") val authorName: String = "",
    @SerialName("author_email") val authorEmail: String = "",
    @SerialName("author_url") val authorUrl: String = ""
)
