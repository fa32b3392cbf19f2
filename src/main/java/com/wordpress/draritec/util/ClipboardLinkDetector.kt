/*
 * Watches the system clipboard for newly copied text. When that text links to the host taken from
 * BuildConfig.SITE_BASE_URL, it extracts a numeric post id and passes the text and id to the
 * callback given to init. The listener exists only after init runs, while extractPostId also works
 * on its own. lastClipText suppresses repeat callbacks for the same text.
 */
package com.wordpress.draritec.util

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import com.wordpress.draritec.BuildConfig

object ClipboardLinkDetector {
    
    private var onLinkDetected: ((Int) -> Unit)? = null
    private var onLinkDetectedFull: ((String, Int) -> Unit)? = null
    private var lastClipText: String = ""
    
    /**
     * If parsing throws, this stays null, and then no link host can equal it, so extractPostId
     * rejects every URL.
     */
    private val siteHost: String? by lazy {
        try {
            Uri.parse(BuildConfig.SITE_BASE_URL).host
        } catch (e: Exception) {
            null
        }
    }

    fun init(context: Context, onLink: (String, Int) -> Unit) {
        onLinkDetectedFull = onLink

        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            ?: return

        clipboardManager.addPrimaryClipChangedListener {
            val clipData = clipboardManager.primaryClip ?: return@addPrimaryClipChangedListener
            // Only the first clip item is examined.
            val item = clipData.getItemAt(0) ?: return@addPrimaryClipChangedListener
            val text = item.text?.toString()?.trim() ?: return@addPrimaryClipChangedListener
            
            // Copying the same trimmed text twice fires at most once. lastClipText is updated even
            // when the text holds no post id.
            if (text != lastClipText) {
                lastClipText = text
                val postId = extractPostId(text)
                if (postId != null) {
                    onLinkDetectedFull?.invoke(text, postId)
                }
            }
        }
    }

    fun extractPostId(url: String): Int? {
        val uri = try { Uri.parse(url) } catch (e: Exception) { null } ?: return null
        val host = uri.host ?: return null
        if (host != siteHost) return null

        val path = uri.path ?: return null
        val query = uri.query

        // Patterns are tried in order and the first match decides. For example, "/p/42" is already
        // caught by the first pattern as 42. A digit run too large for an Int makes toIntOrNull
        // return null, and that ends the search.
        val patterns = listOf(
            Regex("/(\\d+)(?:/|$)"),
            Regex("/p/(\\d+)"),
            Regex("/post/(\\d+)"),
            Regex("/\\?p=(\\d+)"),
            Regex("/blog/(\\d+)")
        )
        
        for (pattern in patterns) {
            // A pattern that misses the path is tried with the query after it, so "/?p=123" matches.
            val match = pattern.find(path) ?: query?.let { pattern.find("$path?$it") }
            if (match != null) {
                return match.groupValues[1].toIntOrNull()
            }
        }
        
        return null
    }
}
