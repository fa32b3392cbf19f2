package com.wordpress.draritec.ui.favorites

import com.wordpress.draritec.data.model.FavoriteFolder

/** Maps a list index to the key of the folder at that position. */
internal class ChangeFolderItemKey(
    private val items: List<FavoriteFolder>,
    private val key: (FavoriteFolder) -> Any,
) : (Int) -> Any {
    /**
     * An index outside the items list throws instead of returning a key.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
