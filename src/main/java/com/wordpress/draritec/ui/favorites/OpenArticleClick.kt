package com.wordpress.draritec.ui.favorites

import com.wordpress.draritec.data.model.FavoriteArticle

/** Click handler that opens the post of a favourite article. */
internal class OpenArticleClick(
    private val onOpenArticle: (postId: Int) -> Unit,
    private val article: FavoriteArticle,
) : () -> Unit {
    /**
     * Passes only the post id, read from the article when clicked.
     */
    override fun invoke() {
        onOpenArticle(article.postId)
    }
}
