/*
 * Serializable id-and-name record; createdAt defaults to construction time in epoch milliseconds.
 */
package com.wordpress.draritec.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FavoriteFolder(
    val id: String,
    val name: String,
    val createdAt: Long = System.currentTimeMillis()
)
