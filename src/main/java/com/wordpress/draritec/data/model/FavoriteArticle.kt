/*
 * Serializable record of a saved post; unless given, folderId is "default" and createdAt is the
 * construction time in epoch milliseconds.
 */
package com.wordpress.draritec.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FavoriteArticle(
    val id: String = "",
    val postId: Int,
    val title: String,
    val excerpt: String = "",
    val featuredImage: String = "",
    val folderId: String = "default",
    val createdAt: Long = System.currentTimeMillis()
)
