package com.wordpress.draritec.ui.update

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import com.wordpress.draritec.R
import com.wordpress.draritec.util.ShareUtil
import com.wordpress.draritec.util.UpdateInfo

/**
 * 新版本对话框：浏览器下载、系统下载管理器下载、稍后再说。
 * forceUpdate 时不能关闭，也没有"稍后"。
 */
@Composable
fun UpdateDialog(info: UpdateInfo, onDismiss: () -> Unit) {
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = { if (!info.forceUpdate) onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = !info.forceUpdate,
            dismissOnClickOutside = !info.forceUpdate
        ),
        title = { Text(stringResource(R.string.update_new_version, info.versionName)) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                Text(stringResource(R.string.update_changelog), style = MaterialTheme.typography.titleSmall)
                Text(info.changelog)
            }
        },
        confirmButton = {
            TextButton(onClick = { ShareUtil.openInBrowser(context, info.downloadUrl) }, content = browserDownloadButtonContent)
            TextButton(onClick = { downloadWithSystem(context, info) }, content = localDownloadButtonContent)
        },
        dismissButton = if (info.forceUpdate) null else {
            { TextButton(onClick = onDismiss, content = laterButtonContent) }
        }
    )
}

/** Hands the APK address to the system DownloadManager, saved under Downloads. */
private fun downloadWithSystem(context: Context, info: UpdateInfo) {
    val request = DownloadManager.Request(Uri.parse(info.downloadUrl))
        .setTitle(info.versionName)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            Uri.parse(info.downloadUrl).lastPathSegment ?: "update.apk"
        )
    try {
        context.getSystemService(DownloadManager::class.java)?.enqueue(request)
    } catch (_: Exception) {
    }
}
