/*
 * Hands every navigation the article WebView attempts to the external browser, so the WebView
 * never navigates away from the article itself, and aborts loads that hit a certificate error.
 */
package com.wordpress.draritec.ui.detail

import android.content.Context
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.wordpress.draritec.data.model.Post
import com.wordpress.draritec.util.ShareUtil

/**
 * 文章 WebViewClient
 * - shouldOverrideUrlLoading: 拦截所有导航，链接在浏览器打开
 */
class ArticleWebViewClient(
    private val post: Post,
    private val ctx: Context
) : WebViewClient() {

    /**
     * Runs when the WebView hits a certificate error on a load.
     */
    override fun onReceivedSslError(
        view: WebView?, handler: SslErrorHandler?, error: SslError?
    ) {
        // 默认取消不安全连接
        if (handler != null) {
            // Cancelling stops the load outright.
            handler.cancel()
        }
    }

    /**
     * 拦截所有导航，链接在浏览器打开
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A missing request is still reported as handled, so nothing loads.
        val url = request?.url ?: return true
        val baseUrl = post.link.substringBefore("/wp-json")
        url.toString().startsWith(baseUrl)
        // The WebView's own context is preferred; the constructor context is the fallback when the
        // view is null.
        ShareUtil.openInBrowser(view?.context ?: ctx, url.toString())
        // Returning true tells the WebView not to load the URL itself.
        return true
    }
}
