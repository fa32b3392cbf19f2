/*
 * Deletes the cache, recomputes and formats its new size for display, then closes the confirmation
 * dialog.
 */
package com.wordpress.draritec.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState

internal fun clearCacheAndRefresh(
    context: Context,
    cacheSize: MutableState<String>,
    showClearDialog: MutableState<Boolean>
) {
    clearCache(context)
    cacheSize.value = formatSize(getCacheSize(context))
    showClearDialog.value = false
}
