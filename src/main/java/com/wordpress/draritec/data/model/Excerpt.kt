package com.wordpress.draritec.data.model

import kotlinx.serialization.Serializable

/**
 * WordPress excerpt wrapper; a missing "rendered" decodes to an empty string.
 */
@Serializable
data class Excerpt(
    val rendered: String = "",
    val protected: Boolean? = null
)
