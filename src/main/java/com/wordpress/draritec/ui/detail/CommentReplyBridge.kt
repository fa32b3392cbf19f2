/*
 * Relays a comment id from page JavaScript to a Kotlin callback, posting the call onto the main
 * thread first.
 */
package com.wordpress.draritec.ui.detail

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

class CommentReplyBridge(private val onCommentReply: (Int) -> Unit) {
    /**
     * WebView calls this from a background thread, not the UI thread.
     */
    @JavascriptInterface
    fun onReplyClicked(id: Int) {
        // 必须在 UI 线程执行回调
        Handler(Looper.getMainLooper()).post {
            onCommentReply(id)
        }
    }
}
