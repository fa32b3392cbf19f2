/*
 * Maps a list index to the key that the given function returns for the article there.
 */
package com.wordpress.draritec.ui.favorites

import com.wordpress.draritec.data.model.FavoriteArticle

class ItemKeyFunction(
    private val key: (FavoriteArticle) -> Any,
    private val items: List<FavoriteArticle>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
