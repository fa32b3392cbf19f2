package com.wordpress.draritec.ui.home

/**
 * Yields null for every item, so no item gets its own key.
 */
internal val DefaultItemKey: (Any) -> Any? = { null }
