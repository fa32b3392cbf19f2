/*
 * Maps a list index to a key by applying key to that item.
 */
package com.wordpress.draritec.ui.calendar

internal class ItemKeyLookup(
    private val key: (item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
