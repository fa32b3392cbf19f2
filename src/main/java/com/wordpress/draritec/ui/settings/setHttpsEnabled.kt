/*
 * Stores the HTTPS setting, then reinitializes the app's OkHttp setup with the same flag.
 */
package com.wordpress.draritec.ui.settings

import android.content.Context
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.util.HttpsManager

internal suspend fun setHttpsEnabled(context: Context, enabled: Boolean) {
    HttpsManager.setEnabled(context, enabled)
    MZApp.get().reinitOkHttp(enabled)
}
