/*
 * Holds the edge-to-edge on/off flag, persisted in SharedPreferences and mirrored in a StateFlow.
 * init loads it with a default of true and must run before setEnabled.
 */
package com.wordpress.draritec.util

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object EdgeToEdgeManager {
    private const val PREFS_NAME = "edge_to_edge_prefs"
    private const val KEY_ENABLED = "edge_to_edge_enabled"

    private lateinit var prefs: SharedPreferences

    /**
     * Reads true until init loads the stored value.
     */
    private val _isEnabled = MutableStateFlow(true)
    val isEnabled: StateFlow<Boolean> = _isEnabled.asStateFlow()

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        _isEnabled.value = prefs.getBoolean(KEY_ENABLED, true)
    }

    fun setEnabled(enabled: Boolean) {
        // The value is written to prefs before the flow changes.
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply()
        _isEnabled.value = enabled
    }
}
