/*
 * Kotlinx-serializable tag record; id, link, name and slug are required when decoding, other
 * fields default.
 */
package com.wordpress.draritec.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Tag(
    val id: Int,
    val count: Int = 0,
    val description: String = "",
    val link: String,
    val name: String,
    val slug: String,
    val taxonomy: String = "post_tag",
)
