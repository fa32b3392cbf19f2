package com.wordpress.draritec.data.repository

import android.content.Context
import android.util.Base64
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.wordpress.draritec.data.model.CloudConfig
import com.wordpress.draritec.data.network.RetrofitClient
import kotlin.text.Charsets
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * state keeps the last successfully parsed config. Failed loads never clear it.
 */
class CloudConfigRepository(
    private val okHttp: OkHttpClient,
    private val configUrl: String,
    private val retrofitClient: RetrofitClient = RetrofitClient
) {

    private val _state = MutableStateFlow<CloudConfig?>(null)
    val state: StateFlow<CloudConfig?> = _state.asStateFlow()

    val popupClosedKey: Preferences.Key<String> = stringPreferencesKey("popup_closed_ids")

    /** Fetch config content from configUrl, decode it if Base64, parse, and cache. */
    suspend fun load(): CloudConfig? = runCatching {
        // execute() blocks the calling thread for the whole request.
        val request = Request.Builder().url(configUrl).build()
        okHttp.newCall(request).execute().use { response ->
            if (response.isSuccessful) {
                // These returns leave load() directly with null, bypassing getOrElse. Only thrown
                // errors fall back to the cached state.
                val raw = response.body?.string() ?: return null
                val decoded = decodeBase64IfNeeded(raw)
                val config = retrofitClient.json.decodeFromString(CloudConfig.serializer(), decoded)
                // The cache is updated only after parsing succeeds.
                _state.value = config
                return config
            }
            return null
        }
    }.getOrElse {
        // On failure, return the cached state
        _state.value
    }

    /**
     * Returns the Base64-decoded text if it decodes to something starting with `{`,
     * otherwise the trimmed input.
     */
    private fun decodeBase64IfNeeded(raw: String): String {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return trimmed
        return try {
            // A throw, or decoded text not starting with '{', keeps the trimmed input. This lets
            // plain JSON pass through unchanged.
            val bytes = Base64.decode(trimmed, Base64.DEFAULT)
            val decoded = String(bytes, Charsets.UTF_8)
            if (decoded.trimStart().startsWith("{")) decoded else trimmed
        } catch (e: Throwable) {
            trimmed
        }
    }
}

/**
 * Holds the ids of closed popup announcements under popupClosedKey, comma-separated, so a closed
 * popup stays closed after a restart.
 */
internal val Context.popupPrefsStore: DataStore<Preferences> by preferencesDataStore("popup_prefs")
