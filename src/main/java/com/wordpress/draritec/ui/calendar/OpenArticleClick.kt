/*
 * Click handler that passes the post's id to onOpenArticle when invoked.
 */
package com.wordpress.draritec.ui.calendar

import com.wordpress.draritec.data.model.Post

internal class OpenArticleClick(
    private val onOpenArticle: (Int) -> Unit,
    private val post: Post,
) : () -> Unit {
    override fun invoke() = onOpenArticle(post.id)
}
