package com.wordpress.draritec.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if id, link, name or slug is absent; the other fields fall back to defaults.
 */
@Serializable
data class Category(
    val id: Int,
    val count: Int = 0,
    val description: String = "",
    val link: String,
    val name: String,
    val slug: String,
    val taxonomy: String = "category",
    val parent: Int = 0
) {
    // Declared in the body so it stays out of equals, hashCode, toString and copy
    @SerialName("_links")
    var links: Links? = null
        private set
}
