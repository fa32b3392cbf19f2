package com.wordpress.draritec.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Controls whether all HTTP links should be upgraded to HTTPS. Default: OFF. */
object HttpsManager {
    private val KEY_FORCE_HTTPS = booleanPreferencesKey("force_https_enabled")

    fun isEnabled(context: Context): Flow<Boolean> {
        // A missing key reads as false, so the toggle stays off until setEnabled stores a value.
        return context.httpsStore.data.map { prefs ->
            prefs[KEY_FORCE_HTTPS] ?: false
        }
    }

    suspend fun setEnabled(context: Context, enabled: Boolean) {
        context.httpsStore.edit { prefs ->
            prefs[KEY_FORCE_HTTPS] = enabled
        }
    }

    /**
     * Transform a URL according to the HTTPS toggle.
     * When enabled:  http://  ->  https://
     * When disabled: returns the URL unchanged.
     */
    fun forceHttps(url: String?, forceEnabled: Boolean): String? {
        if (url == null) return null
        if (!forceEnabled) return url
        return url.replace("http://", "https://")
    }
}

/**
 * Top-level delegate, so the process holds a single DataStore for "https_settings"; DataStore does
 * not allow two instances on the same file.
 */
internal val Context.httpsStore: DataStore<Preferences> by preferencesDataStore(
    name = "https_settings"
)
