package com.wordpress.draritec.ui.settings

internal fun clearCacheAndRefresh(
    context: android.content.Context,
    cacheSize: androidx.compose.runtime.MutableState<String>,
    showClearDialog: androidx.compose.runtime.MutableState<Boolean>
) {
    clearCache(context)
    // Measures again after clearing so the shown size matches what remains.
    cacheSize.value = formatSize(getCacheSize(context))
    showClearDialog.value = false
}
