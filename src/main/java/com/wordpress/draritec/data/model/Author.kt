/*
 * Describes an author decoded with kotlinx.serialization, reading the avatar_urls key into
 * avatarUrls.
 */
package com.wordpress.draritec.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and name are required; omitted fields decode as null.
 */
@Serializable
data class Author(
    val id: Int,
    val name: String,
    val slug: String? = null,
    val description: String? = null,
    val link: String? = null,
    @SerialName("avatar_urls")
    val avatarUrls: Map<String, String>? = null
)
