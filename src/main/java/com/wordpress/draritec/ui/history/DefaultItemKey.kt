package com.wordpress.draritec.ui.history

/**
 * Returns null for every item, so no key is supplied.
 */
internal object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
