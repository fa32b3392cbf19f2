/*
 * Closes the drawer, then starts SettingsActivity from the given context. The activity launches
 * only after the suspending close returns.
 */
package com.wordpress.draritec.ui.layout

import android.content.Context
import android.content.Intent

import androidx.compose.material3.DrawerState

import com.wordpress.draritec.ui.settings.SettingsActivity

suspend fun largeScreenLayoutOpenSettings(drawerState: DrawerState, context: Context) {
    drawerState.close()
    context.startActivity(Intent(context, SettingsActivity::class.java))
}
