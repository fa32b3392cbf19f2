/*
 * Persists the chosen font family, font size and custom font file name in SharedPreferences and
 * exposes each one as a StateFlow. init loads the saved values into the flows. Each setter saves
 * its value with apply and updates its flow at once. getFontPath reads the current family and file
 * name from the flows and resolves the name through LocalFontManager.
 */
package com.wordpress.draritec.util

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * FontManager — 字体管理单例
 * 持久化字体偏好，并以 StateFlow 暴露
 */
object FontManager {

    private const val PREFS_NAME = "font_prefs"
    private const val KEY_FONT_FAMILY = "font_family"
    private const val KEY_FONT_SIZE = "font_size"
    private const val KEY_CUSTOM_FONT_FILE = "custom_font_file"

    /**
     * value is the integer that gets stored, so it must stay unique and unchanged: init maps
     * stored integers back to entries by comparing it.
     */
    enum class FontFamily(val value: Int, val displayName: String, val cssFamily: String) {
        SYSTEM(0, "系统默认", "sans-serif"),
        WENKAI(1, "霞鹭文楷", "WenKai"),
        CUSTOM(2, "自定义字体", "CustomFont")
    }

    /**
     * The setters throw if they are called before init has assigned this.
     */
    private lateinit var prefs: SharedPreferences

    private val _fontFamily = MutableStateFlow(FontFamily.SYSTEM)
    val fontFamily: StateFlow<FontFamily> = _fontFamily.asStateFlow()

    private val _fontSize = MutableStateFlow(16)
    val fontSize: StateFlow<Int> = _fontSize.asStateFlow()

    private val _customFontFile = MutableStateFlow("")
    val customFontFile: StateFlow<String> = _customFontFile.asStateFlow()

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val savedFamily = prefs.getInt(KEY_FONT_FAMILY, FontFamily.SYSTEM.value)
        // An unknown stored integer, such as 5, falls back to SYSTEM instead of failing.
        _fontFamily.value = FontFamily.entries.firstOrNull { it.value == savedFamily } ?: FontFamily.SYSTEM
        _fontSize.value = prefs.getInt(KEY_FONT_SIZE, 16)
        _customFontFile.value = prefs.getString(KEY_CUSTOM_FONT_FILE, "") ?: ""
    }

    fun setFontFamily(family: FontFamily) {
        prefs.edit().putInt(KEY_FONT_FAMILY, family.value).apply()
        _fontFamily.value = family
    }

    fun setFontSize(size: Int) {
        prefs.edit().putInt(KEY_FONT_SIZE, size).apply()
        _fontSize.value = size
    }

    fun setCustomFontFile(fileName: String) {
        prefs.edit().putString(KEY_CUSTOM_FONT_FILE, fileName).apply()
        _customFontFile.value = fileName
    }

    /**
     * 获取自定义字体文件的路径
     * 非自定义字体或未设置字体文件时返回 null
     */
    fun getFontPath(context: Context): String? {
        // Returns null unless CUSTOM is active and a file name is set: CUSTOM with a blank name
        // also gives null.
        if (_fontFamily.value != FontFamily.CUSTOM) return null
        val fileName = _customFontFile.value
        if (fileName.isBlank()) return null
        return LocalFontManager.getFontPath(fileName)
    }
}
