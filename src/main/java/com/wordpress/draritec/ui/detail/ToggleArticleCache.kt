/*
 * Flips one article's offline-cache state: a cached article is deleted, an uncached one is saved.
 * The state flag and a snackbar message then reflect the change.
 */
package com.wordpress.draritec.ui.detail

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.wordpress.draritec.data.model.Post
import com.wordpress.draritec.util.OfflineCacheManager

internal suspend fun toggleArticleCache(
    postId: Int,
    snackbarHostState: SnackbarHostState,
    post: Post,
    isCached: MutableState<Boolean>
) {
    // The branch is chosen by the UI flag alone, not by checking the cache.
    if (isCached.value) {
        OfflineCacheManager.deleteArticle(postId)
        isCached.value = false
        snackbarHostState.showSnackbar("已取消离线缓存")
    } else {
        OfflineCacheManager.cacheArticle(post)
        // The flag is set only after cacheArticle returns, so an exception leaves it false.
        isCached.value = true
        snackbarHostState.showSnackbar("已保存到离线缓存")
    }
}
