/*
 * Keeps the process-wide singleton that owns the shared OkHttpClient, the blog, cloud-config and
 * favorites repositories, and the Coil image loader. onCreate starts the utility managers, reads
 * the https flag synchronously, then builds the client and repositories from it. Both reinit
 * methods rebuild the client and network repositories and clear the cached loader, so the next
 * getImageLoader call wraps the new client. The site choice between test and production is read
 * only when a repository is constructed, and shouldLoadImage combines the data-saving setting with
 * the network type.
 */
package com.wordpress.draritec

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.wordpress.draritec.data.network.RetrofitClient
import com.wordpress.draritec.data.repository.BlogRepository
import com.wordpress.draritec.data.repository.CloudConfigRepository
import com.wordpress.draritec.data.repository.FavoritesRepository
import com.wordpress.draritec.util.CommentIdentityManager
import com.wordpress.draritec.util.DataSavingManager
import com.wordpress.draritec.util.DnsManager
import com.wordpress.draritec.util.DrawerConfigManager
import com.wordpress.draritec.util.EdgeToEdgeManager
import com.wordpress.draritec.util.ErrorLogExporter
import com.wordpress.draritec.util.FontManager
import com.wordpress.draritec.util.HdrImageManager
import com.wordpress.draritec.util.HolidayEffectManager
import com.wordpress.draritec.util.HttpsManager
import com.wordpress.draritec.util.IcpManager
import com.wordpress.draritec.util.LanguageManager
import com.wordpress.draritec.util.LocalFontManager
import com.wordpress.draritec.util.OfflineCacheManager
import com.wordpress.draritec.util.PaginationManager
import com.wordpress.draritec.util.ReadLaterManager
import com.wordpress.draritec.util.SplashCacheManager
import com.wordpress.draritec.util.TestSiteManager
import com.wordpress.draritec.util.ThemeColorManager
import com.wordpress.draritec.util.ThemeManager
import com.wordpress.draritec.util.ThumbnailManager
import com.wordpress.draritec.util.ViewHistoryManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient

/**
 * Android Application class for dependency initialization.
 * Provides singleton access to repositories, OkHttpClient, and image loading across the app.
 */
class MZApp : Application(), ImageLoaderFactory {

    companion object {
        @Volatile
        private var instance: MZApp? = null

        fun get(): MZApp = instance ?: throw IllegalStateException("MZApp not initialized")
    }

    /**
     * These lateinit properties are assigned in onCreate and replaced by the reinit methods.
     * Reading one earlier throws UninitializedPropertyAccessException, and a caller that stored an
     * earlier reference keeps the old object.
     */
    lateinit var okHttpClient: OkHttpClient
        private set
    lateinit var blogRepository: BlogRepository
        private set
    lateinit var favoritesRepository: FavoritesRepository
        private set
    lateinit var cloudConfigRepository: CloudConfigRepository
        private set

    // Coil ImageLoader, built on first use; set to null to force a rebuild
    private var _imageLoader: ImageLoader? = null

    override fun onCreate() {
        super.onCreate()
        instance = this

        // Initialize app-wide managers
        ThemeManager.init(this)
        ThemeColorManager.init(this)
        IcpManager.init(this)
        FontManager.init(this)
        LocalFontManager.init(this)
        OfflineCacheManager.init(this)
        LanguageManager.init(this)
        ThumbnailManager.init(this)
        HolidayEffectManager.init(this)
        ViewHistoryManager.init(this)
        HdrImageManager.init(this)
        DnsManager.init(this)
        ErrorLogExporter.init(this)
        EdgeToEdgeManager.init(this)
        DrawerConfigManager.init(this)
        CommentIdentityManager.init(this)
        PaginationManager.init(this)
        ReadLaterManager.init(this)
        SplashCacheManager.init(this)

        // 预读 https 开关（读取失败时视为关闭），同步构建 OkHttpClient
        val httpsEnabled = runBlocking {
            try {
                // first() takes the first value the flow emits, and runBlocking holds the main
                // thread until then. Any exception during the read becomes false, meaning https
                // off.
                HttpsManager.isEnabled(this@MZApp).first()
            } catch (_: Exception) {
                false
            }
        }
        val dns = DnsManager.createDns()
        // Both network repositories share this one client, and their base URLs are fixed when they
        // are constructed, so a later test-site or https change only takes effect after a reinit
        // call.
        okHttpClient = RetrofitClient.createOkHttp(httpsEnabled, dns)
        blogRepository = BlogRepository(okHttpClient, effectiveWpApiBase())
        cloudConfigRepository = CloudConfigRepository(okHttpClient, effectiveCloudConfigUrl())
        favoritesRepository = FavoritesRepository(this)
    }

    /**
     * 用给定的 https 开关重建 okHttpClient 与网络 Repository，并让图片加载器重新创建。
     */
    fun reinitOkHttp(httpsEnabled: Boolean) {
        // Unlike reinitForTestSite, the https flag comes from the caller rather than HttpsManager;
        // favoritesRepository is rebuilt by neither method.
        val dns = DnsManager.createDns()
        okHttpClient = RetrofitClient.createOkHttp(httpsEnabled, dns)
        blogRepository = BlogRepository(okHttpClient, effectiveWpApiBase())
        cloudConfigRepository = CloudConfigRepository(okHttpClient, effectiveCloudConfigUrl())
        // Clearing the cache makes the next getImageLoader call run newImageLoader, which picks up
        // the new okHttpClient.
        _imageLoader = null
    }

    /** WpApi base URL: test site if active, else production. */
    internal fun effectiveWpApiBase(): String {
        val testSite = TestSiteManager.current()
        // With a test-site value S the result is S followed by /wp-json/wp/v2/; with none it is
        // the build-time production base.
        return if (testSite != null) "$testSite/wp-json/wp/v2/"
               else BuildConfig.WP_API_BASE
    }

    /** CloudConfig URL: test site if active, else production. */
    private fun effectiveCloudConfigUrl(): String {
        val testSite = TestSiteManager.current()
        return if (testSite != null) "$testSite/app-config.json"
               else BuildConfig.CLOUD_CONFIG_URL
    }

    /**
     * Rebuilds the OkHttpClient and the network repositories for the current site
     * and forces the image loader to be recreated.
     */
    fun reinitForTestSite() {
        // Reads the https flag the same way onCreate does, blocking the calling thread until the
        // value is known; an exception falls back to false.
        val httpsEnabled = runBlocking {
            try {
                HttpsManager.isEnabled(this@MZApp).first()
            } catch (_: Exception) { false }
        }
        val dns = DnsManager.createDns()
        okHttpClient = RetrofitClient.createOkHttp(httpsEnabled, dns)
        blogRepository = BlogRepository(okHttpClient, effectiveWpApiBase())
        cloudConfigRepository = CloudConfigRepository(okHttpClient, effectiveCloudConfigUrl())
        _imageLoader = null  // force image loader rebuild
    }

    /**
     * Lazily-initialized Coil ImageLoader.
     */
    fun getImageLoader(): ImageLoader {
        // The loader is built once and cached in _imageLoader, and that same instance comes back
        // until a reinit sets the field to null.
        return _imageLoader ?: newImageLoader().also { _imageLoader = it }
    }

    /**
     * Creates Coil ImageLoader configured with OkHttpClient and cache policies.
     * Called lazily by Coil framework or manually via getImageLoader().
     * Memory cache: 15% of available memory
     * Disk cache: 5% of storage for persistent image caching
     */
    override fun newImageLoader(): ImageLoader {
        // okHttpClient is read once here, so the built loader keeps this client even after a
        // reinit replaces the property.
        val client = okHttpClient
        return ImageLoader.Builder(this)
            .components {
                add(HttpsImageInterceptor())
            }
            .okHttpClient(client)
            // Use RGB_565 (16-bit) instead of ARGB_8888 (32-bit): halves memory per image
            .bitmapConfig(Bitmap.Config.RGB_565)
            .memoryCache {
                MemoryCache.Builder(this).maxSizePercent(0.15).build()
            }
            .diskCache {
                DiskCache.Builder()
                    .directory(cacheDir.resolve("image_cache"))
                    .maxSizePercent(0.05)
                    .build()
            }
            .crossfade(true)
            .build()
    }

    /** 檢查當前網路是否為行動數據 */
    fun isOnMobileNetwork(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or one whose capabilities can't be read, counts as not mobile, so the
        // result is false when offline.
        val network = cm.activeNetwork ?: return false
        val capabilities = cm.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    /** 是否應該加載圖片（根據省流量設定 + 網路狀態） */
    suspend fun shouldLoadImage(): Boolean {
        // Suspends until the data-saving flow emits; unlike the https reads, an exception here is
        // not caught and reaches the caller.
        val dataSaving = DataSavingManager.isEnabled(this).first()
        if (!dataSaving) return true  // 省流量關閉，永遠加載
        // With data saving on, cellular gives false and Wi-Fi gives true. No network at all also
        // gives true, because isOnMobileNetwork returns false then.
        return !isOnMobileNetwork()   // 省流量開啟，僅 WiFi 時加載
    }
}
