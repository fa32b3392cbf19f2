package com.wordpress.draritec.ui.favorites

import com.wordpress.draritec.data.model.FavoriteFolder

/** Maps a list index to the content type of the folder at that position. */
internal class ChangeFolderItemContentType(
    private val items: List<FavoriteFolder>,
    private val contentType: (FavoriteFolder) -> Any?,
) : (Int) -> Any? {
    /**
     * The index must lie within the items list given at construction.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
