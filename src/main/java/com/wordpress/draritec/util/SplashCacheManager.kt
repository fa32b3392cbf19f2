/*
 * Stores the current splash image URL, its display duration and a config version in one
 * SharedPreferences file, and init must run before any getter, hasCache or update. update writes
 * all three keys in one edit. When read back, a missing or blank URL gives null and a missing
 * duration gives 2500 ms.
 */
package com.wordpress.draritec.util

import android.content.Context
import android.content.SharedPreferences

/**
 * 开屏图缓存管理器 — 极简键值对存储
 *
 * 仅存储：
 *   - splash_url  : 当前生效的开屏图 URL
 *   - splash_duration_ms : 展示时长（毫秒，默认 2500ms）
 *   - splash_config_version : 配置版本号
 */
object SplashCacheManager {

    private const val PREFS_NAME = "splash_cache_prefs"
    private const val KEY_URL = "splash_url"
    private const val KEY_DURATION = "splash_duration_ms"
    private const val KEY_VERSION = "splash_config_version"

    private lateinit var prefs: SharedPreferences

    // ─── 读取 ──────────────────────────────────────────

    fun getActiveSplashUrl(): String? {
        return prefs.getString(KEY_URL, null)?.takeIf { it.isNotBlank() }
    }

    fun getActiveSplashDuration(): Long {
        return prefs.getLong(KEY_DURATION, 2500L)
    }

    fun getActiveConfigVersion(): String? {
        return prefs.getString(KEY_VERSION, null)
    }

    /**
     * putString with null removes the key, so an update with a null or blank URL makes this false
     * again.
     */
    val hasCache: Boolean
        get() = prefs.contains(KEY_URL)

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    // ─── 写入 ──────────────────────────────────────────

    /**
     * 更新开屏图缓存。空白 URL 按 null 存储。
     */
    fun update(url: String?, durationMs: Long, version: String?) {
        prefs.edit()
            .putString(KEY_URL, url?.takeIf { it.isNotBlank() })
            .putLong(KEY_DURATION, durationMs)
            .putString(KEY_VERSION, version)
            .apply()
    }
}
