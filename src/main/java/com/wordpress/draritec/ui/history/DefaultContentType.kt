package com.wordpress.draritec.ui.history

/**
 * Returns null for every item, so every item has the same content type.
 */
internal object DefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
