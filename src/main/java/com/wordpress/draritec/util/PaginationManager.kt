/*
 * Stores one flag, traditional paging versus infinite scroll, in private SharedPreferences and
 * mirrors it in a StateFlow that observers can collect. Call init first: it loads the saved value,
 * or false if none. setTraditional then saves the flag in the background with apply and updates
 * the flow at once.
 */
package com.wordpress.draritec.util

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 分页模式管理器
 * 管理传统分页 / 无限滚动切换，SharedPreferences 持久化
 */
object PaginationManager {
    private const val PREFS_NAME = "pagination_prefs"
    private const val KEY_TRADITIONAL = "traditional_mode"

    private lateinit var prefs: SharedPreferences

    /**
     * Stays false until init loads the stored value.
     */
    private val _isTraditional = MutableStateFlow(false)
    val isTraditional: StateFlow<Boolean> = _isTraditional.asStateFlow()

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        _isTraditional.value = prefs.getBoolean(KEY_TRADITIONAL, false)
    }

    fun setTraditional(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_TRADITIONAL, enabled).apply()
        _isTraditional.value = enabled
    }
}
