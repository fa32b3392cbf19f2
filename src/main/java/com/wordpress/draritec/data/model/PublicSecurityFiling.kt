/*
 * Serializable pair of a filing number and its URL; either may be absent from input.
 */
package com.wordpress.draritec.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PublicSecurityFiling(
    val number: String = "",
    val url: String = "",
)
