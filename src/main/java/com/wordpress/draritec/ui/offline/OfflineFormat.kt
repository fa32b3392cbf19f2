package com.wordpress.draritec.ui.offline

import com.wordpress.draritec.data.local.CachedArticle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Estimated stored size: the UTF-8 bytes of the article's text columns. */
internal fun estimateSizeBytes(article: CachedArticle): Long =
    listOf(article.title, article.content, article.date, article.link, article.imageUrl ?: "")
        .sumOf { it.toByteArray(Charsets.UTF_8).size.toLong() }

/** 1023 gives "1023 B", 2048 gives "2.0 KB", 3 MiB gives "3.0 MB". */
internal fun formatArticleSize(bytes: Long): String = when {
    bytes < 1024 -> "$bytes B"
    bytes < 1024 * 1024 -> String.format(Locale.US, "%.1f KB", bytes / 1024.0)
    else -> String.format(Locale.US, "%.1f MB", bytes / 1024.0 / 1024.0)
}

internal fun formatCachedAt(millis: Long): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))
