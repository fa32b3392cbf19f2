/*
 * Adapts a per-folder key function into an index-based lookup over items; an out-of-range index
 * throws.
 */
package com.wordpress.draritec.ui.detail

import com.wordpress.draritec.data.model.FavoriteFolder

internal class FolderItemsKey(
    private val key: (FavoriteFolder) -> Any,
    private val items: List<FavoriteFolder>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
