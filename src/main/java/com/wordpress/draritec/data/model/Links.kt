/*
 * Serializable self, collection and up link lists, each defaulting to null when absent.
 */
package com.wordpress.draritec.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Links(
    val self: List<LinkHref>? = null,
    val collection: List<LinkHref>? = null,
    val up: List<LinkHref>? = null,
)
