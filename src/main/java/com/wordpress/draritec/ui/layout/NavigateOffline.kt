/*
 * Waits for the drawer to close before navigating to offline, without duplicating an entry already
 * on top.
 */
package com.wordpress.draritec.ui.layout

import androidx.compose.material3.DrawerState
import androidx.navigation.NavHostController

suspend fun navigateOffline(drawerState: DrawerState, nav: NavHostController) {
    drawerState.close()
    nav.navigate("offline") { launchSingleTop = true }
}
