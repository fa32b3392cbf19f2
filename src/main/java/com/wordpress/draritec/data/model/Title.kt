package com.wordpress.draritec.data.model

import kotlinx.serialization.Serializable

/**
 * Data Models - Represent the structure of data from the API and our domain.
 */

@Serializable
data class Title(
    val rendered: String,
    val `protected`: Boolean? = null
)
