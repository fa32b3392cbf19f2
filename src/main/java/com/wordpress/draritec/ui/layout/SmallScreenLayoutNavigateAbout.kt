/*
 * Closes the drawer, then navigates to "about". launchSingleTop keeps a second copy off the top of
 * the stack.
 */
package com.wordpress.draritec.ui.layout

import androidx.compose.material3.DrawerState
import androidx.navigation.NavHostController

suspend fun smallScreenLayoutNavigateAbout(drawerState: DrawerState, nav: NavHostController) {
    drawerState.close()
    nav.navigate("about") { launchSingleTop = true }
}
