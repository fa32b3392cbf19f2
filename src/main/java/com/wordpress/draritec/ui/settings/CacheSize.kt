package com.wordpress.draritec.ui.settings

import android.content.Context
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.util.BugReport

/** Bytes of every file under the app's cache folder, sub-folders included. */
internal fun getCacheSize(context: Context): Long =
    context.cacheDir?.walkTopDown()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L

/** Empties the cache folder and the image loader's memory cache. */
internal fun clearCache(context: Context) {
    context.cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    MZApp.get().getImageLoader().memoryCache?.clear()
}

internal fun formatSize(bytes: Long): String = BugReport.formatSize(bytes)
