package com.wordpress.draritec.ui.offline

import com.wordpress.draritec.util.OfflineCacheManager

/**
 * Suspends, so it must be called from a coroutine.
 */
private suspend fun clearAllCache() {
    OfflineCacheManager.clearAll()
}
