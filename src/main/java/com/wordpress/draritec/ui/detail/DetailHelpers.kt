package com.wordpress.draritec.ui.detail

import androidx.compose.runtime.MutableState
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.R
import com.wordpress.draritec.data.model.FavoriteFolder
import com.wordpress.draritec.util.stripHtml
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/** [stripHtml] that never throws: null gives "", a parse failure falls back to dropping tags. */
internal fun stripHtmlSafe(html: String?): String {
    if (html.isNullOrEmpty()) return ""
    return try {
        stripHtml(html)
    } catch (_: Exception) {
        html.replace(Regex("<[^>]*>"), "").trim()
    }
}

/** Maps a comment submission failure to its detail_comment_fail_* string id. */
internal fun commentErrorRes(e: Throwable): Int = when (e) {
    is HttpException -> when (e.code()) {
        400 -> R.string.detail_comment_fail_400
        401 -> R.string.detail_comment_fail_401
        403 -> R.string.detail_comment_fail_403
        404 -> R.string.detail_comment_fail_404
        409 -> R.string.detail_comment_fail_409
        413 -> R.string.detail_comment_fail_413
        429 -> R.string.detail_comment_fail_429
        500 -> R.string.detail_comment_fail_500
        502 -> R.string.detail_comment_fail_502
        503 -> R.string.detail_comment_fail_503
        504 -> R.string.detail_comment_fail_504
        else -> R.string.detail_comment_fail_other
    }
    is SocketTimeoutException -> R.string.detail_comment_fail_timeout
    is UnknownHostException -> R.string.detail_comment_fail_host
    else -> R.string.detail_comment_fail_other
}

/** The user-facing message for a comment submission failure. */
internal fun commentErrorMessage(e: Throwable): String = MZApp.get().getString(commentErrorRes(e))

/** Row tap in the folder dialog: selects the folder and confirms it. */
internal fun folderRowClick(
    folder: FavoriteFolder,
    onConfirm: (FavoriteFolder?) -> Unit,
    selectedFolder: MutableState<FavoriteFolder?>
) = ConfirmFolderAction(folder, onConfirm, selectedFolder)()

/** Radio button tap in the folder dialog: same effect as the row. */
internal fun folderRadioClick(
    folder: FavoriteFolder,
    onConfirm: (FavoriteFolder?) -> Unit,
    selectedFolder: MutableState<FavoriteFolder?>
) = ConfirmFolderItemAction(folder, onConfirm, selectedFolder)()
