package com.wordpress.draritec.ui.calendar

/**
 * Key selector that returns null for every item, whatever its type.
 */
private object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
