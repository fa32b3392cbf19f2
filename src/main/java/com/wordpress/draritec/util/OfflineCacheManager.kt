/*
 * Keeps post copies in a local database for offline reading, and also reads, counts, deletes and
 * expires those copies and checks whether the device is on Wi-Fi. Every database method goes
 * through the db field, which only init sets, so init must run first or any of them throws on the
 * uninitialized lateinit property. Single and batch caching build a CachedArticle from each Post
 * in the same way, trimming the date and taking the image from ThumbnailManager.
 */
package com.wordpress.draritec.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.wordpress.draritec.data.local.AppDatabase
import com.wordpress.draritec.data.local.CachedArticle
import com.wordpress.draritec.data.model.Post
import kotlinx.coroutines.flow.Flow

/**
 * 线下稍后阅读管理器
 * 管理文章缓存、离线查看、过期清理、Wi-Fi检测
 */
object OfflineCacheManager {

    /**
     * Assigned only in init; isWifiConnected is the one method that works without it.
     */
    private lateinit var db: AppDatabase

    // 缓存过期时间：7天
    private const val CACHE_EXPIRE_DAYS = 7L

    fun init(context: Context) {
        db = AppDatabase.getDatabase(context)
    }

    /**
     * 缓存文章内容用于离线阅读
     */
    suspend fun cacheArticle(post: Post) {
        // The date keeps at most its first ten characters, and a shorter string stays whole.
        val cachedArticle = CachedArticle(
            id = post.id,
            title = post.title.rendered,
            content = post.content.rendered,
            date = post.date.take(10),
            link = post.link,
            imageUrl = ThumbnailManager.getThumbnailUrl(post),
            categories = post.categories
        )
        db.articleCacheDao().insertArticle(cachedArticle)
    }

    /**
     * 批量缓存文章
     */
    suspend fun cacheArticles(posts: List<Post>) {
        // Builds each row exactly as cacheArticle does, so a change to that mapping has to be made
        // here too.
        val cachedArticles = posts.map { post ->
            CachedArticle(
                id = post.id,
                title = post.title.rendered,
                content = post.content.rendered,
                date = post.date.take(10),
                link = post.link,
                imageUrl = ThumbnailManager.getThumbnailUrl(post),
                categories = post.categories
            )
        }
        db.articleCacheDao().insertArticles(cachedArticles)
    }

    /**
     * 获取缓存的文章
     */
    suspend fun getCachedArticle(articleId: Int): CachedArticle? {
        return db.articleCacheDao().getArticle(articleId)
    }

    /**
     * 获取所有缓存的文章
     */
    fun getAllCachedArticles(): Flow<List<CachedArticle>> {
        return db.articleCacheDao().getAllCachedArticles()
    }

    /**
     * 获取缓存文章数量
     */
    suspend fun getCachedCount(): Int {
        return db.articleCacheDao().getCachedCount()
    }

    /**
     * 删除指定缓存
     */
    suspend fun deleteArticle(articleId: Int) {
        db.articleCacheDao().deleteArticle(articleId)
    }

    /**
     * 清空所有缓存
     */
    suspend fun clearAll() {
        db.articleCacheDao().clearAll()
    }

    /**
     * 清理过期缓存（超过7天自动删除）
     */
    suspend fun cleanExpired() {
        // Seven days is 7 × 86,400,000 = 604,800,000 ms, so the cutoff passed on is the current
        // time minus that span.
        val expireTime = System.currentTimeMillis() - CACHE_EXPIRE_DAYS * 24 * 60 * 60 * 1000L
        db.articleCacheDao().deleteExpired(expireTime)
    }

    /**
     * 检查文章是否已缓存
     */
    suspend fun isCached(articleId: Int): Boolean {
        // Loads the whole row just to test it for null.
        return db.articleCacheDao().getArticle(articleId) != null
    }

    /**
     * 检查当前是否为Wi-Fi连接
     */
    fun isWifiConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, this returns false.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // Returns true when the active network has a Wi-Fi transport.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
