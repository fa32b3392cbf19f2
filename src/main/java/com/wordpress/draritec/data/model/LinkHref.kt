/*
 * Serializable link holding an href, with target hints that default to null when absent.
 */
package com.wordpress.draritec.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LinkHref(
    val href: String,
    val targetHints: TargetHints? = null,
)
