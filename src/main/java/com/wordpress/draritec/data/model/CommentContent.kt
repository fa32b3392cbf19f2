/*
 * Wraps a comment's rendered body text, which decodes as an empty string when its key is absent.
 */
package com.wordpress.draritec.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CommentContent(
    val rendered: String = ""
)
