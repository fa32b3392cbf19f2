/*
 * Closes the drawer, then navigates to "favorites". launchSingleTop keeps a second copy off the
 * top of the stack.
 */
package com.wordpress.draritec.ui.layout

import androidx.compose.material3.DrawerState
import androidx.navigation.NavHostController

suspend fun smallScreenLayoutNavigateFavorites(drawerState: DrawerState, nav: NavHostController) {
    drawerState.close()
    nav.navigate("favorites") { launchSingleTop = true }
}
