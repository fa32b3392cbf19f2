/*
 * Suspends until OfflineCacheManager.clearAll returns, so it must be called from a coroutine.
 */
package com.wordpress.draritec.ui.offline

import com.wordpress.draritec.util.OfflineCacheManager

internal suspend fun clearAllCache() {
    OfflineCacheManager.clearAll()
}
