/*
 * Keeps the ordered list of drawer entries and whether each is shown, stores it as JSON in
 * SharedPreferences and publishes it through a StateFlow. init must run before any change, because
 * every mutation sets the flow first and then rewrites the whole saved list through the lateinit
 * prefs. Until init loads the saved list, readers see the default order. When loading, any known
 * key that is missing from the saved data is appended as visible, and unreadable JSON falls back
 * to the default order.
 */
package com.wordpress.draritec.util

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.CloudDone
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.ui.graphics.vector.ImageVector
import com.wordpress.draritec.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object DrawerConfigManager {
    private const val PREFS_NAME = "drawer_config_prefs"
    private const val KEY_ITEMS = "drawer_items"

    /**
     * Assigned only in init; toggleVisibility, updateItems and moveItem throw
     * UninitializedPropertyAccessException when they save before init.
     */
    private lateinit var prefs: SharedPreferences
    /**
     * Ignoring unknown keys lets stored JSON that carries extra fields still decode instead of
     * falling back to the default order.
     */
    private val json = Json { ignoreUnknownKeys = true }

    data class ConfigMeta(val key: String, val labelRes: Int, val icon: ImageVector)

    /**
     * Looked up by getConfigMeta, and used by loadItems to decide which keys a saved list lacks.
     */
    private val allConfigItems = listOf(
        ConfigMeta("favorites", R.string.drawer_favorites, Icons.Outlined.FavoriteBorder),
        ConfigMeta("read-later", R.string.read_later_title, Icons.Outlined.Schedule),
        ConfigMeta("history", R.string.drawer_history, Icons.Outlined.History),
        ConfigMeta("offline", R.string.drawer_offline, Icons.Outlined.CloudDone),
        ConfigMeta("calendar", R.string.drawer_calendar, Icons.Outlined.CalendarMonth),
        ConfigMeta("about", R.string.drawer_about, Icons.Outlined.Info),
        ConfigMeta("settings", R.string.drawer_settings, Icons.Outlined.Settings),
    )

    /**
     * Because visible defaults to true, a stored entry without that field decodes as shown.
     */
    @Serializable
    data class DrawerConfigItem(
        val key: String,
        val visible: Boolean = true,
    )

    private val defaultOrder = listOf(
        DrawerConfigItem("favorites", visible = true),
        DrawerConfigItem("read-later", visible = true),
        DrawerConfigItem("history", visible = true),
        DrawerConfigItem("offline", visible = true),
        DrawerConfigItem("calendar", visible = true),
        DrawerConfigItem("about", visible = true),
        DrawerConfigItem("settings", visible = true),
    )

    private val _items = MutableStateFlow<List<DrawerConfigItem>>(defaultOrder)
    val items: StateFlow<List<DrawerConfigItem>> = _items.asStateFlow()

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        loadItems()
    }

    fun currentItems(): List<DrawerConfigItem> = _items.value

    fun isItemVisible(key: String): Boolean {
        // A key that is absent from the list counts as visible.
        return _items.value.find { it.key == key }?.visible ?: true
    }

    /**
     * The list is kept and saved exactly as given, with no check for unknown or duplicate keys.
     */
    fun updateItems(newItems: List<DrawerConfigItem>) {
        _items.value = newItems
        saveItems(newItems)
    }

    /**
     * If no entry matches the key, the unchanged list is still set and saved.
     */
    fun toggleVisibility(key: String) {
        val updated = _items.value.map { item ->
            if (item.key == key) item.copy(visible = !item.visible) else item
        }
        _items.value = updated
        saveItems(updated)
    }

    /**
     * toIndex counts positions after the removal, so for [a, b, c], moving from 0 to 2 gives [b,
     * c, a]. An index out of range throws before the flow or the prefs change.
     */
    fun moveItem(fromIndex: Int, toIndex: Int) {
        val current = _items.value.toMutableList()
        val item = current.removeAt(fromIndex)
        current.add(toIndex, item)
        _items.value = current
        saveItems(current)
    }

    fun getConfigMeta(key: String): ConfigMeta? {
        return allConfigItems.find { it.key == key }
    }

    private fun loadItems() {
        val saved = prefs.getString(KEY_ITEMS, null)
        if (saved != null) {
            try {
                val loaded = json.decodeFromString<List<DrawerConfigItem>>(saved)
                // Ensure all known items exist (for newly added items not yet saved)
                val loadedKeys = loaded.map { it.key }.toSet()
                // For example, a saved list holding only settings and favorites gets the other
                // five keys appended as visible, in the order of allConfigItems.
                val missing = allConfigItems.filter { it.key !in loadedKeys }.map { DrawerConfigItem(it.key, true) }
                // The saved order is kept, and saved keys that allConfigItems does not know remain
                // in the list.
                _items.value = loaded + missing
                return
            } catch (_: Exception) {
                // Fall through to default
            }
        }
        // Reached when nothing was saved or when decoding failed.
        _items.value = defaultOrder
    }

    private fun saveItems(items: List<DrawerConfigItem>) {
        prefs.edit().putString(KEY_ITEMS, json.encodeToString(items)).apply()
    }
}
