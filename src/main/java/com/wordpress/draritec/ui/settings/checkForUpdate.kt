/*
 * Loads the cloud config on the IO dispatcher, resolves any update from it, and publishes the
 * result to the given UI states.
 */
package com.wordpress.draritec.ui.settings

import androidx.compose.runtime.MutableState
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.util.UpdateChecker
import com.wordpress.draritec.util.UpdateInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkForUpdate(
    updateInfo: MutableState<UpdateInfo?>,
    showUpdateDialog: MutableState<Boolean>,
    checkingUpdate: MutableState<Boolean>
) {
    val info = withContext(Dispatchers.IO) {
        try {
            val cloudConfig = MZApp.get().cloudConfigRepository.load()
            UpdateChecker.resolve(cloudConfig?.update)
        } catch (e: Exception) {
            // Any exception during loading or resolving counts as no update, so no dialog is
            // shown.
            null
        }
    }
    updateInfo.value = info
    showUpdateDialog.value = info != null

    // Reset only after the result is published.
    checkingUpdate.value = false
}
