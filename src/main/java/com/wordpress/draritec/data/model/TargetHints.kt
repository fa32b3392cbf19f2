/*
 * Serializable holder for an optional list of allow strings, null when absent.
 */
package com.wordpress.draritec.data.model

import kotlinx.serialization.Serializable

@Serializable
data class TargetHints(val allow: List<String>? = null)
