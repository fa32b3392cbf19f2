package com.wordpress.draritec.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Build
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * HDR 图片显示：开关持久化；开启且屏幕支持 HDR 时，图片浏览窗口切换到 HDR 色彩模式。
 */
object HdrImageManager {
    private const val PREFS_NAME = "hdr_image_prefs"
    private const val KEY_ENABLED = "hdr_enabled"

    private lateinit var prefs: SharedPreferences

    private val _isEnabled = MutableStateFlow(false)
    val isEnabled: StateFlow<Boolean> = _isEnabled.asStateFlow()

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        _isEnabled.value = prefs.getBoolean(KEY_ENABLED, false)
    }

    fun setEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply()
        _isEnabled.value = enabled
    }

    /** Whether the activity's display reports HDR support (API 26+). */
    fun isSupported(activity: Activity): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            activity.windowManager.defaultDisplay?.isHdr == true

    /** Sets the window colour mode: HDR when [hdr] is wanted, enabled and supported, else default. */
    fun applyColorMode(activity: Activity, hdr: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val on = hdr && _isEnabled.value && isSupported(activity)
        activity.window.colorMode =
            if (on) ActivityInfo.COLOR_MODE_HDR else ActivityInfo.COLOR_MODE_DEFAULT
    }
}
