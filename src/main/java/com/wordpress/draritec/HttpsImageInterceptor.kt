package com.wordpress.draritec

import coil.intercept.Interceptor
import coil.request.ImageResult

/**
 * Rewrites http:// image URLs to https:// before Coil loads them.
 */
internal class HttpsImageInterceptor : Interceptor {
    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        val request = chain.request
        val data = request.data
        // Only String data is rewritten; a Uri, File or other data type, and any URL already on
        // https, passes through unchanged.
        if (data is String && data.startsWith("http://")) {
            val newUrl = "https://" + data.removePrefix("http://")
            val newRequest = request.newBuilder().data(newUrl).build()
            return chain.proceed(newRequest)
        }
        return chain.proceed(request)
    }
}
