/*
 * Holds one decoded comment, mapping the snake_case author keys to properties, with the body
 * nested as a CommentContent object.
 */
package com.wordpress.draritec.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys absent from the input take these defaults, so parent becomes 0 and status becomes approved.
 */
@Serializable
data class Comment(
    val id: Int,
    val post: Int,
    val parent: Int = 0,
    @SerialName("author_name") val authorName: String = "",
    @SerialName("author_email") val authorEmail: String = "",
    val content: CommentContent,
    val date: String = "",
    val status: String = "approved"
)
