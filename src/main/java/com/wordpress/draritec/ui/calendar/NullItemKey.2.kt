package com.wordpress.draritec.ui.calendar

/**
 * Gives null for every item, so no item gets a key of its own.
 */
internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
