/*
 * Closes the drawer, then sets the shared right-panel page to "calendar" once closing finishes.
 */
package com.wordpress.draritec.ui.layout

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState

suspend fun largeScreenLayoutClosePanelCalendar(drawerState: DrawerState, rightPanelPage: MutableState<String>) {
    drawerState.close()
    rightPanelPage.value = "calendar"
}
