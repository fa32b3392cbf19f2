/*
 * Adapts a per-item content-type function to the index-based lookup lazy lists use.
 */
package com.wordpress.draritec.ui.calendar

internal class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
