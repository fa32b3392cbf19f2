/*
 * Stores the data saving switch state through DataSavingManager for the given context.
 */
package com.wordpress.draritec.ui.settings

import android.content.Context
import com.wordpress.draritec.util.DataSavingManager

internal suspend fun setDataSaving(context: Context, enabled: Boolean) {
    DataSavingManager.setEnabled(context, enabled)
}
