/*
 * Publishes the update that UpdateChecker resolves from the current cloud config into a Compose
 * state.
 */
package com.wordpress.draritec.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.wordpress.draritec.util.UpdateChecker
import com.wordpress.draritec.util.UpdateInfo

internal fun checkForUpdate(
    uiState: State<HomeUiState>,
    updateInfo: MutableState<UpdateInfo?>,
) {
    val config = uiState.value.cloudConfig
    val result = UpdateChecker.resolve(config?.update)
    // A null result leaves any earlier value untouched.
    if (result != null) {
        updateInfo.value = result
    }
}
