/*
 * Turns a per-item key function into an index-based lookup over a fixed item list.
 */
package com.wordpress.draritec.ui.history

import com.wordpress.draritec.util.ViewHistoryManager.HistoryItem

internal class ItemKeyAt(
    private val key: (HistoryItem) -> Any,
    private val items: List<HistoryItem>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
