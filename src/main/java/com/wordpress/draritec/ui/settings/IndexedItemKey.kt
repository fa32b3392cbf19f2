/*
 * Maps a position to the key of the item stored there.
 */
package com.wordpress.draritec.ui.settings

internal class IndexedItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? {
        // A non-Number index throws ClassCastException.
        val i = (index as Number).toInt()
        return key(items[i])
    }
}
