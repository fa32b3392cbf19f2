package com.wordpress.draritec.ui.calendar

/**
 * Content-type selector that returns null for every item, whatever its type.
 * Gives null for every item, so every item has the same content type.
 */
internal object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
