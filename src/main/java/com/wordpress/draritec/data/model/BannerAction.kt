/*
 * Holds a banner's action type and target for kotlinx serialization.
 */
package com.wordpress.draritec.data.model

import kotlinx.serialization.Serializable

/**
 * Fields missing from decoded input take the defaults below.
 */
@Serializable
data class BannerAction(
    val type: String = "url",
    val target: String = ""
)
