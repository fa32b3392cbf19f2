package com.wordpress.draritec.ui.layout

import androidx.compose.material3.DrawerState

/** Lance l'ouverture du drawer. */
suspend fun openDrawer(drawerState: DrawerState) {
    // Suspends until the open animation ends or the caller is cancelled.
    drawerState.open()
}
