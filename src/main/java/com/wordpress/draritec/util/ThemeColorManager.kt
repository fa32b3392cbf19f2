/*
 * Holds the chosen preset theme color and a custom color as StateFlows, restores both from
 * SharedPreferences in init and persists each change before publishing it. init must run first,
 * because loadThemeColor, isDynamicColorEnabled and both setters use the preferences it opens.
 * Presets are stored by their value field rather than the enum ordinal, and a lookup by value maps
 * the stored int back to a ThemeColor.
 */
package com.wordpress.draritec.util

import android.content.Context
import android.content.SharedPreferences

import androidx.compose.ui.graphics.Color
import com.wordpress.draritec.R

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 主题色锁定管理器 —— 用户锁定的主题色持久化存储
 *
 * 包含预设色板和自定义颜色选择。
 */
object ThemeColorManager {

    private const val PREFS_NAME = "theme_color_prefs"
    private const val KEY_THEME_COLOR = "theme_color"
    private const val KEY_CUSTOM_COLOR = "custom_color"

    /** 预设主题色 */
    enum class ThemeColor(val value: Int, val displayName: String, val nameResId: Int) {
        /**
         * value is the persisted key, so it must stay unique and stable, because renumbering an
         * entry changes which preset a stored int restores.
         */
        DYNAMIC(0, "莫奈取色", R.string.theme_color_dynamic),
        BLUE(1, "默认蓝", R.string.theme_color_blue),
        TEAL(2, "青绿", R.string.theme_color_teal),
        GREEN(3, "森绿", R.string.theme_color_green),
        ORANGE(4, "橙黄", R.string.theme_color_orange),
        RED(5, "绯红", R.string.theme_color_red),
        PURPLE(6, "紫罗兰", R.string.theme_color_purple),
        PINK(7, "粉色", R.string.theme_color_pink),
        CUSTOM(8, "自定义", R.string.theme_color_custom)
    }

    private lateinit var prefs: SharedPreferences

    private val _themeColor = MutableStateFlow(ThemeColor.DYNAMIC)
    val themeColor: StateFlow<ThemeColor> = _themeColor.asStateFlow()

    private val _customColor = MutableStateFlow(
        Color(0xFF1976D2)  // 默认蓝
    )
    val customColor: StateFlow<Color> = _customColor.asStateFlow()

    /**
     * 初始化，从 SharedPreferences 恢复持久化的值
     */
    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        _themeColor.value = loadThemeColor()
        // With no stored custom color, 0xFF1976D2.toInt() gives the same opaque blue as the flow's
        // initial value.
        val colorInt = prefs.getInt(KEY_CUSTOM_COLOR, 0xFF1976D2.toInt())
        _customColor.value = Color(colorInt)
    }

    /**
     * 从 SharedPreferences 读取主题色，未知值回退为莫奈取色
     */
    fun loadThemeColor(): ThemeColor {
        val ordinal = prefs.getInt(KEY_THEME_COLOR, ThemeColor.DYNAMIC.value)
        // A stored int with no matching entry, for example 9, yields DYNAMIC, and so does a
        // missing key through its default of 0.
        return ThemeColor.entries.find { it.value == ordinal } ?: ThemeColor.DYNAMIC
    }

    /**
     * 设置主题色 —— 立即持久化到 SharedPreferences
     */
    fun setThemeColor(color: ThemeColor) {
        prefs.edit().putInt(KEY_THEME_COLOR, color.value).apply()
        _themeColor.value = color
    }

    /**
     * 设置自定义颜色 —— 立即持久化
     */
    fun setCustomColor(color: Color) {
        prefs.edit().putInt(KEY_CUSTOM_COLOR, color.hashCode()).apply()
        _customColor.value = color
        // 当前已选中 CUSTOM 时重新赋值（相同值不会让 StateFlow 发出新事件）
        if (_themeColor.value == ThemeColor.CUSTOM) {
            _themeColor.value = ThemeColor.CUSTOM
        }
    }

    /**
     * 检查当前是否为莫奈取色模式
     */
    fun isDynamicColorEnabled(): Boolean {
        // This reads preferences rather than themeColor, so it reflects what setThemeColor last
        // wrote.
        return loadThemeColor() == ThemeColor.DYNAMIC
    }
}
