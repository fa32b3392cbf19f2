/*
 * Keeps filing numbers, their links and a display flag in private SharedPreferences, and mirrors
 * each value in a read-only StateFlow for observers. init must run first, because it sets prefs
 * and loads the stored values into the flows. writeOnce saves all five values plus an initialized
 * marker, then pushes the same values into the flows. isInitialized reads that marker.
 */
package com.wordpress.draritec.util

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ICP / PS filing number manager.
 * Stored in SharedPreferences so it persists across app restarts.
 */
object IcpManager {
    private const val PREFS_NAME = "icp_filing_prefs"
    private const val KEY_ICP_NUMBER = "icp_number"
    private const val KEY_ICP_URL = "icp_url"
    private const val KEY_PS_NUMBER = "ps_number"
    private const val KEY_PS_URL = "ps_url"
    private const val KEY_SHOW_FILING = "show_filing"
    private const val KEY_INITIALIZED = "icp_initialized"

    /**
     * Set only by init, so calling writeOnce or isInitialized before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * Each flow starts empty (the show flag starts true) and keeps that default until init or
     * writeOnce runs.
     */
    private val _icpNumber = MutableStateFlow("")
    val icpNumber: StateFlow<String> = _icpNumber.asStateFlow()

    private val _icpUrl = MutableStateFlow("")
    val icpUrl: StateFlow<String> = _icpUrl.asStateFlow()

    private val _psNumber = MutableStateFlow("")
    val psNumber: StateFlow<String> = _psNumber.asStateFlow()

    private val _psUrl = MutableStateFlow("")
    val psUrl: StateFlow<String> = _psUrl.asStateFlow()

    private val _showFiling = MutableStateFlow(true)
    val showFiling: StateFlow<Boolean> = _showFiling.asStateFlow()

    /** Load persisted data and make it available reactively. */
    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // getString is declared nullable, so the elvis keeps each flow holding a non-null string.
        _icpNumber.value = prefs.getString(KEY_ICP_NUMBER, "") ?: ""
        _icpUrl.value = prefs.getString(KEY_ICP_URL, "") ?: ""
        _psNumber.value = prefs.getString(KEY_PS_NUMBER, "") ?: ""
        _psUrl.value = prefs.getString(KEY_PS_URL, "") ?: ""
        _showFiling.value = prefs.getBoolean(KEY_SHOW_FILING, true)
    }

    /** Persist filing data and mark it as initialized. */
    fun writeOnce(
        icpNumber: String,
        icpUrl: String,
        psNumber: String = "",
        psUrl: String = "",
        showFiling: Boolean = true
    ) {
        // apply commits in memory at once and writes to disk in the background, so the flows below
        // update without waiting for the disk write.
        prefs.edit()
            .putString(KEY_ICP_NUMBER, icpNumber)
            .putString(KEY_ICP_URL, icpUrl)
            .putString(KEY_PS_NUMBER, psNumber)
            .putString(KEY_PS_URL, psUrl)
            .putBoolean(KEY_SHOW_FILING, showFiling)
            .putBoolean(KEY_INITIALIZED, true)
            .apply()

        _icpNumber.value = icpNumber
        _icpUrl.value = icpUrl
        _psNumber.value = psNumber
        _psUrl.value = psUrl
        _showFiling.value = showFiling
    }

    /** Check if filing data has already been written. */
    fun isInitialized(): Boolean {
        // Reads the marker that only writeOnce sets, so this stays false until writeOnce has run.
        return prefs.getBoolean(KEY_INITIALIZED, false)
    }
}
