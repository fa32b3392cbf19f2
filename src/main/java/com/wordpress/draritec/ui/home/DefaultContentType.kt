package com.wordpress.draritec.ui.home

/**
 * Yields null for every item, so every item has the same content type.
 */
internal val DefaultContentType: (Any) -> Any? = { null }
