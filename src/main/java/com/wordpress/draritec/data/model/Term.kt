/*
 * Plain record for one taxonomy term, serializable through kotlinx.serialization.
 */
package com.wordpress.draritec.data.model

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails unless all four are present.
 */
@Serializable
data class Term(
    val id: Int,
    val name: String,
    val slug: String,
    val taxonomy: String
)
