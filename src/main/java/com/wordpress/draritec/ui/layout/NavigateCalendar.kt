/*
 * Closes the drawer, then opens the calendar route; single-top avoids stacking a second copy on
 * top.
 */
package com.wordpress.draritec.ui.layout

import androidx.compose.material3.DrawerState
import androidx.navigation.NavHostController

suspend fun navigateCalendar(drawerState: DrawerState, nav: NavHostController) {
    drawerState.close()
    nav.navigate("calendar") { launchSingleTop = true }
}
