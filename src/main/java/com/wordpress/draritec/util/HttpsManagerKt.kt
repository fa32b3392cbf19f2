@file:JvmName("HttpsManagerKt")

package com.wordpress.draritec.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Top-level delegate, so the process holds a single DataStore for "https_settings"; DataStore does
 * not allow two instances on the same file.
 */
internal val Context.httpsStore: DataStore<Preferences> by preferencesDataStore(
    name = "https_settings"
)
