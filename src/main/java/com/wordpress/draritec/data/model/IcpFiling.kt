/*
 * Holds a filing number and URL, each defaulting to empty when absent.
 */
package com.wordpress.draritec.data.model

import kotlinx.serialization.Serializable

@Serializable data class IcpFiling(val number: String = "", val url: String = "")
