/*
 * Closes the drawer, suspending the caller until the close animation completes.
 */
package com.wordpress.draritec.ui.layout

import androidx.compose.material3.DrawerState

suspend fun smallScreenLayoutCloseDrawer(drawerState: DrawerState) {
    drawerState.close()
}
