/*
 * Holds one post decoded by kotlinx.serialization, mapping snake_case keys such as date_gmt and
 * _embedded to Kotlin property names.
 */
package com.wordpress.draritec.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if id, date, slug, link, title or content is missing; other absent keys take
 * their defaults, e.g. featuredMedia becomes 0 and categories an empty list.
 */
@Serializable
data class Post(
    val id: Int,
    val date: String,
    @SerialName("date_gmt") val dateGmt: String? = null,
    val slug: String,
    val status: String? = null,
    val sticky: Boolean = false,
    val link: String,
    val title: Title,
    val content: Content,
    val excerpt: Excerpt? = null,
    val author: Int? = null,
    @SerialName("featured_media") val featuredMedia: Int = 0,
    @SerialName("comment_count") val commentCount: Int = 0,
    val categories: List<Int> = emptyList(),
    val tags: List<Int> = emptyList(),
    @SerialName("_embedded") val embedded: Embedded? = null
)
