/*
 * Holds an article for local storage; cachedAt defaults to the epoch-millisecond time each
 * instance is created.
 */
package com.wordpress.draritec.data.local

data class CachedArticle(
    val id: Int,
    val title: String,
    val content: String,
    val date: String,
    val link: String,
    val imageUrl: String? = null,
    val categories: List<Int> = emptyList(),
    val cachedAt: Long = System.currentTimeMillis()
)
