/*
 * Posts a comment or reply with the stored identity, then reloads the post's comments and reports
 * the result in a snackbar. The pending-comments list is emptied on both the success path and the
 * failure path.
 */
package com.wordpress.draritec.ui.detail

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.data.model.Comment
import com.wordpress.draritec.util.CommentIdentityManager

internal suspend fun submitComment(
    app: MZApp,
    postId: Int,
    text: String,
    identity: CommentIdentityManager,
    replyId: Int,
    snackbarHostState: SnackbarHostState,
    comments: MutableState<List<Comment>>,
    pendingComments: MutableState<List<Comment>>
) {
    try {
        app.blogRepository.postComment(
            postId, text,
            identity.name.value, identity.email.value,
            identity.website.value, replyId
        )
        // Reloading from the repository replaces the whole list rather than appending the new
        // comment.
        comments.value = app.blogRepository.comments(postId)
        // 清空待审核评论列表
        pendingComments.value = emptyList()
        // A replyId of 0 marks a top-level comment, so it gets the awaiting-moderation message;
        // any other id gets the reply message.
        val msg = if (replyId != 0) "回复成功" else "评论发布成功，等待审核"
        // showSnackbar suspends until the snackbar is dismissed, so the state updates are made
        // before it.
        snackbarHostState.showSnackbar(msg)
    } catch (e: Exception) {
        // 提交失败时也清空待审核评论
        pendingComments.value = emptyList()
        // The text shown comes from commentErrorMessage, based on the caught exception.
        snackbarHostState.showSnackbar(commentErrorMessage(e))
    }
}
