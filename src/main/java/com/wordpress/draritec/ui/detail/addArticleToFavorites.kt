/*
 * Saves a post into a chosen favorites folder, then confirms with a snackbar that names that
 * folder.
 */
package com.wordpress.draritec.ui.detail

import androidx.compose.material3.SnackbarHostState

import com.wordpress.draritec.MZApp
import com.wordpress.draritec.data.model.FavoriteArticle
import com.wordpress.draritec.data.model.FavoriteFolder
import com.wordpress.draritec.data.model.Post
import com.wordpress.draritec.util.stripHtml

suspend fun addArticleToFavorites(post: Post, app: MZApp, selectedFolder: FavoriteFolder, snackbarHostState: SnackbarHostState) {
    // The title and excerpt have their HTML stripped, and a missing excerpt or featured image is
    // stored as an empty string instead of null.
    app.favoritesRepository.addFavorite(
        FavoriteArticle(
            postId = post.id,
            title = stripHtmlSafe(post.title.rendered),
            excerpt = post.excerpt?.rendered?.stripHtml() ?: "",
            featuredImage = app.blogRepository.extractFeaturedImage(post) ?: "",
            folderId = selectedFolder.id
        )
    )
    snackbarHostState.showSnackbar("已收藏到「${selectedFolder.name}」")
}
