/*
 * Creates a favorites folder by name. When a post is given, it also files that post into the new
 * folder and confirms with a snackbar.
 */
package com.wordpress.draritec.ui.detail

import androidx.compose.material3.SnackbarHostState

import com.wordpress.draritec.MZApp
import com.wordpress.draritec.data.model.FavoriteArticle
import com.wordpress.draritec.data.model.Post
import com.wordpress.draritec.util.stripHtml

suspend fun createFolderAndAddArticle(app: MZApp, name: String, post: Post?, snackbarHostState: SnackbarHostState) {
    // The folder is created even when post is null; in that case no snackbar appears.
    val folder = app.favoritesRepository.createFolder(name)
    if (post != null) {
        // The folder id returned by createFolder puts the article into the folder just made.
        app.favoritesRepository.addFavorite(
            FavoriteArticle(
                postId = post.id,
                title = stripHtmlSafe(post.title.rendered),
                excerpt = post.excerpt?.rendered?.stripHtml() ?: "",
                featuredImage = app.blogRepository.extractFeaturedImage(post) ?: "",
                folderId = folder.id
            )
        )
        snackbarHostState.showSnackbar("已收藏到「${folder.name}」")
    }
}
