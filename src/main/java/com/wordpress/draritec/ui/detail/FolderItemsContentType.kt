/*
 * Adapts a per-folder contentType function into an index-based one by looking up items[index]; an
 * out-of-range index throws.
 */
package com.wordpress.draritec.ui.detail

import com.wordpress.draritec.data.model.FavoriteFolder

internal class FolderItemsContentType(
    private val contentType: (FavoriteFolder) -> Any?,
    private val items: List<FavoriteFolder>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
