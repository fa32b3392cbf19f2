package com.wordpress.draritec.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Top-level delegate keeps one DataStore per file; a second instance on "favorites_data" in one
 * process throws.
 */
internal val Context.favoriteDataStore: DataStore<Preferences> by preferencesDataStore("favorites_data")
