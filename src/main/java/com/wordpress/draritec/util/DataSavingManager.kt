/*
 * Keeps the data-saving switch in a Preferences DataStore file named "data_saving". Reads come
 * back as a Flow that yields false until the key is first written, and writes go through a
 * suspending edit.
 */
package com.wordpress.draritec.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 省流模式偏好管理。
 *
 * - isEnabled: 省流模式开关状态（默认 false）
 */
object DataSavingManager {

    private val KEY_ENABLED = booleanPreferencesKey("data_saving_enabled")

    /** 省流模式开关状态的 Flow */
    fun isEnabled(context: Context): Flow<Boolean> {
        // Every new snapshot of the store is mapped here, so collectors also see values written
        // later by setEnabled.
        return context.dataSavingStore.data.map { prefs ->
            prefs[KEY_ENABLED] ?: false
        }
    }

    /** 更新省流模式开关状态（持久化到 DataStore） */
    suspend fun setEnabled(context: Context, enabled: Boolean) {
        context.dataSavingStore.edit { prefs ->
            prefs[KEY_ENABLED] = enabled
        }
    }
}

/**
 * Both methods reach the same store through this delegated extension property.
 */
internal val Context.dataSavingStore: DataStore<Preferences> by preferencesDataStore(name = "data_saving")
