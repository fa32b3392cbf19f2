package com.wordpress.draritec.ui.calendar

/**
 * Key selector that returns null for every item, whatever its type.
 * Gives null for every item, so no item gets a key of its own.
 */
internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
