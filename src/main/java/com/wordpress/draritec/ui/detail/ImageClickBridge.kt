package com.wordpress.draritec.ui.detail

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/**
 * 图片点击 JS 接口
 * WebView 的 JS 通过此桥接回调 Kotlin
 */
class ImageClickBridge(
    private val onImageClick: (String) -> Unit
) {
    /**
     * JS calls arrive on a WebView background thread, so the callback is posted to the main
     * looper.
     */
    @JavascriptInterface
    fun onImageClicked(url: String) {
        // 必须在 UI 线程执行回调
        Handler(Looper.getMainLooper()).post {
            onImageClick(url)
        }
    }
}
