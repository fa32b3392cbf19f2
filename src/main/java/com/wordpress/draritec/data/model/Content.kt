package com.wordpress.draritec.data.model

import kotlinx.serialization.Serializable

/**
 * WordPress content wrapper.
 */
@Serializable
data class Content(
    val rendered: String,
    val protected: Boolean? = null,
    val raw: String? = null
)
