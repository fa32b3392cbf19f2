/*
 * Turns a per-item content-type function into an index-based lookup over a fixed item list.
 */
package com.wordpress.draritec.ui.history

import com.wordpress.draritec.util.ViewHistoryManager.HistoryItem

internal class ContentTypeAt(
    private val contentType: (HistoryItem) -> Any?,
    private val items: List<HistoryItem>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
