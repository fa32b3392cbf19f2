/*
 * Maps a list index to a content type by applying contentType to that item.
 */
package com.wordpress.draritec.ui.calendar

internal class ItemContentTypeLookup(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
