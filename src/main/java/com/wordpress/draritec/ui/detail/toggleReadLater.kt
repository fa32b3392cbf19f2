/*
 * Adds a post to the read-later list or removes it, choosing by the caller's flag, and confirms
 * either action with a snackbar.
 */
package com.wordpress.draritec.ui.detail

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import com.wordpress.draritec.MZApp
import com.wordpress.draritec.data.model.Post
import com.wordpress.draritec.util.ReadLaterArticle
import com.wordpress.draritec.util.ReadLaterManager
import com.wordpress.draritec.util.stripHtml

suspend fun toggleReadLater(postId: Int, snackbarHostState: SnackbarHostState, post: Post, app: MZApp, isReadLater: MutableState<Boolean>) {
    // isReadLater is read but never written here, so it stays unchanged until something else
    // updates it.
    if (isReadLater.value) {
        ReadLaterManager.remove(postId)
        snackbarHostState.showSnackbar("已从稍后阅读移除")
    } else {
        // addedDate is the first ten characters of post.date, not the time the item was added; a
        // shorter string is kept whole.
        ReadLaterManager.add(
            ReadLaterArticle(
                postId = post.id,
                title = stripHtmlSafe(post.title.rendered),
                excerpt = post.excerpt?.rendered?.stripHtml() ?: "",
                featuredImage = app.blogRepository.extractFeaturedImage(post) ?: "",
                addedDate = post.date.take(10)
            )
        )
        snackbarHostState.showSnackbar("已加入稍后阅读")
    }
}
