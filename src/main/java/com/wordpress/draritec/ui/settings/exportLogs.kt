/*
 * Exports the error logs and shows a short toast when the export reports false.
 */
package com.wordpress.draritec.ui.settings

import android.content.Context
import android.widget.Toast
import com.wordpress.draritec.R
import com.wordpress.draritec.util.ErrorLogExporter

internal suspend fun exportLogs(context: Context) {
    val exported = ErrorLogExporter.export(context)
    // Only a false result gives feedback; success shows nothing here.
    if (!exported) {
        Toast.makeText(
            context,
            context.getString(R.string.settings_no_logs),
            Toast.LENGTH_SHORT
        ).show()
    }
}
