@file:JvmName("DataSavingManagerKt")

package com.wordpress.draritec.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate gives one store per process for this file name.
 */
internal val Context.dataSavingStore: DataStore<Preferences> by preferencesDataStore(name = "data_saving")
