package com.wordpress.draritec.ui.layout

import androidx.compose.material3.DrawerState

/** Starts opening the drawer. */
suspend fun openDrawer(drawerState: DrawerState) {
    // Suspends until the open animation ends or the caller is cancelled.
    drawerState.open()
}
