/*
 * Keeps a list of recently viewed posts, newest first, in memory as a StateFlow and mirrored to
 * SharedPreferences as JSON. init must run first: it loads the saved enabled flag and list. Every
 * later change replaces the whole list in the flow, then writes it back, so collectors and storage
 * stay in step.
 */
package com.wordpress.draritec.util

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object ViewHistoryManager {
    private const val PREFS_NAME = "view_history_prefs"
    private const val KEY_HISTORY = "history_list"
    private const val KEY_ENABLED = "enabled"
    private const val MAX_HISTORY = 100

    /**
     * Set only by init; any other call before init throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences
    private val json = Json { ignoreUnknownKeys = true }

    private val _isEnabled = MutableStateFlow(true)
    val isEnabled: StateFlow<Boolean> = _isEnabled.asStateFlow()

    @Serializable
    data class HistoryItem(
        val postId: Int,
        val title: String,
        val date: String,
        val viewedAt: Long = System.currentTimeMillis()
    )

    private val _history = MutableStateFlow<List<HistoryItem>>(emptyList())
    val history: StateFlow<List<HistoryItem>> = _history.asStateFlow()

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A missing key means recording is on.
        _isEnabled.value = prefs.getBoolean(KEY_ENABLED, true)
        loadHistory()
    }

    fun setEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply()
        _isEnabled.value = enabled
    }

    fun recordView(postId: Int, title: String, date: String) {
        // When disabled, new views are ignored, but existing entries stay and can still be removed
        // or cleared.
        if (!_isEnabled.value) return
        val newItem = HistoryItem(postId, title, date)
        
        // Remove existing entry for the same post to move it to the top
        val currentList = _history.value.filter { it.postId != postId }
        // With post 7 at index 5, viewing it again moves it to index 0 and leaves the size
        // unchanged. With 100 entries and a new post, the oldest one is dropped.
        val updatedList = (listOf(newItem) + currentList).take(MAX_HISTORY)
        
        _history.value = updatedList
        saveHistory(updatedList)
    }

    fun remove(postId: Int) {
        val currentList = _history.value.filter { it.postId != postId }
        _history.value = currentList
        saveHistory(currentList)
    }

    fun removePosts(postIds: Set<Int>) {
        val currentList = _history.value.filter { it.postId !in postIds }
        _history.value = currentList
        saveHistory(currentList)
    }

    fun clearAll() {
        _history.value = emptyList()
        // Removing the key rather than saving an empty list makes a later loadHistory return early
        // with the list still empty.
        prefs.edit().remove(KEY_HISTORY).apply()
    }

    private fun loadHistory() {
        val jsonStr = prefs.getString(KEY_HISTORY, null) ?: return
        _history.value = try {
            json.decodeFromString<List<HistoryItem>>(jsonStr)
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun saveHistory(list: List<HistoryItem>) {
        prefs.edit().putString(KEY_HISTORY, json.encodeToString(list)).apply()
    }
}
