/*
 * Closes the drawer, then starts the settings activity as a separate screen instead of a
 * navigation route.
 */
package com.wordpress.draritec.ui.layout

import android.content.Context
import android.content.Intent

import androidx.compose.material3.DrawerState

import com.wordpress.draritec.ui.settings.SettingsActivity

suspend fun openSettings(drawerState: DrawerState, context: Context) {
    drawerState.close()
    context.startActivity(Intent(context, SettingsActivity::class.java))
}
