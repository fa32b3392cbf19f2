package com.wordpress.draritec.ui.settings

import com.wordpress.draritec.util.UpdateChecker
import com.wordpress.draritec.util.UpdateInfo

internal suspend fun checkForUpdate(
    updateInfo: androidx.compose.runtime.MutableState<UpdateInfo?>,
    showUpdateDialog: androidx.compose.runtime.MutableState<Boolean>,
    checkingUpdate: androidx.compose.runtime.MutableState<Boolean>
) {
    val info = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        try {
            val cloudConfig = com.wordpress.draritec.MZApp.get().cloudConfigRepository.load()
            UpdateChecker.resolve(cloudConfig?.update)
        } catch (e: Exception) {
            null
        }
    }
    updateInfo.value = info
    // The dialog opens only when update info was resolved.
    showUpdateDialog.value = info != null

    // Reset last, on both the success and failure paths.
    checkingUpdate.value = false
}
