/*
 * Copies the post's offline-cache status into Compose state, so any UI reading it recomposes.
 */
package com.wordpress.draritec.ui.detail

import androidx.compose.runtime.MutableState

import com.wordpress.draritec.util.OfflineCacheManager

suspend fun refreshCachedState(postId: Int, isCached: MutableState<Boolean>) {
    isCached.value = OfflineCacheManager.isCached(postId)
}
