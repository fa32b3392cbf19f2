/*
 * Renders one lazy-list row as an ArticleCard, finding the post by index and reading the thumbnail
 * position state during composition.
 */
package com.wordpress.draritec.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.wordpress.draritec.data.model.Post
import com.wordpress.draritec.ui.components.ArticleCard
import com.wordpress.draritec.util.ThumbnailManager

internal class ItemContent(
    private val items: List<Any>,
    private val onOpenArticle: (Int) -> Unit,
    private val thumbnailPosition: State<ThumbnailManager.Position>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Assumes the item at this index is a Post; the cast throws otherwise.
        val post = items[index] as Post
        val thumbUrl = ThumbnailManager.getThumbnailUrl(post)

        ArticleCard(
            post = post,
            imageUrl = thumbUrl,
            thumbnailPosition = thumbnailPosition.value,
            onClick = { onOpenArticle(post.id) },
        )
    }
}
