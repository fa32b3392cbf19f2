/*
 * Adapts a per-article content-type function to take a list index, applying it to the article at
 * that index.
 */
package com.wordpress.draritec.ui.favorites

import com.wordpress.draritec.data.model.FavoriteArticle

class ItemContentTypeFunction(
    private val contentType: (FavoriteArticle) -> Any?,
    private val items: List<FavoriteArticle>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
