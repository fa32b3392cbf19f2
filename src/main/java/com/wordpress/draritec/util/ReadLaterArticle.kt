package com.wordpress.draritec.util

import kotlinx.serialization.Serializable

/**
 * 稍后阅读文章数据
 */
@Serializable
data class ReadLaterArticle(
    val postId: Int,
    val title: String,
    val excerpt: String = "",
    val featuredImage: String = "",
    val addedDate: String = "",
    var isRead: Boolean = false
)
