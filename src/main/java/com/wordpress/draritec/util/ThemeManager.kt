/*
 * Keeps the app's theme mode in a StateFlow and persists it as an int in SharedPreferences. init
 * opens the preferences and loads the saved mode, and loadThemeMode and setThemeMode depend on it
 * having run. setThemeMode writes first and then publishes.
 */
package com.wordpress.draritec.util

import android.content.Context
import android.content.SharedPreferences

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 主题模式管理器 —— 持久化保存主题模式，并以 StateFlow 提供当前值。
 */
object ThemeManager {

    private const val PREFS_NAME = "theme_prefs"
    private const val KEY_THEME_MODE = "theme_mode"

    /** 主题模式枚举 */
    enum class ThemeMode(val value: Int) {
        /**
         * value, not declaration order, is what gets stored, so the numbers must stay unique and
         * unchanged.
         */
        SYSTEM(2),         // 跟随系统
        LIGHT(0),          // 浅色模式
        DARK(1),           // 深色模式
        AMOLED(5),         // AMOLED 纯黑
        SMARTISAN_OS(3),   // SmartisanOS 拟物
        IOS6(4),           // iOS 6 拟物
        HYPER_OS(6)        // HyperOS
    }

    private lateinit var prefs: SharedPreferences

    private val _themeMode = MutableStateFlow(ThemeMode.SYSTEM)
    val themeMode: StateFlow<ThemeMode> = _themeMode.asStateFlow()

    /**
     * 初始化，从 SharedPreferences 恢复持久化的主题模式
     */
    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        _themeMode.value = loadThemeMode()
    }

    /**
     * 从 SharedPreferences 读取主题模式，未知值回退为跟随系统
     */
    fun loadThemeMode(): ThemeMode {
        val ordinal = prefs.getInt(KEY_THEME_MODE, ThemeMode.SYSTEM.value)
        // A missing key gives SYSTEM's value 2 and so SYSTEM, and an unmatched int such as 7 also
        // falls back to SYSTEM.
        return ThemeMode.entries.find { it.value == ordinal } ?: ThemeMode.SYSTEM
    }

    /**
     * 设置主题模式 —— 立即持久化到 SharedPreferences，同时更新 StateFlow
     */
    fun setThemeMode(mode: ThemeMode) {
        prefs.edit().putInt(KEY_THEME_MODE, mode.value).apply()
        _themeMode.value = mode
    }

    /**
     * 获取主题模式的显示名称
     */
    fun getModeDisplayName(mode: ThemeMode): String {
        // The when is exhaustive over the enum, so adding a mode will not compile until it gets a
        // name here.
        return when (mode) {
            ThemeMode.SYSTEM -> "跟随系统"
            ThemeMode.LIGHT -> "浅色模式"
            ThemeMode.DARK -> "深色模式"
            ThemeMode.AMOLED -> "AMOLED 纯黑"
            ThemeMode.SMARTISAN_OS -> "SmartisanOS 拟物"
            ThemeMode.IOS6 -> "iOS 6 拟物"
            ThemeMode.HYPER_OS -> "HyperOS"
        }
    }
}
