/*
 * Wraps one folder so that invoking the action both records it as the selected folder and passes
 * it to the confirm callback.
 */
package com.wordpress.draritec.ui.detail

import androidx.compose.runtime.MutableState
import com.wordpress.draritec.data.model.FavoriteFolder

/**
 * 选中文件夹并回调确认
 */
class ConfirmFolderAction(
    private val folder: FavoriteFolder,
    private val onConfirm: (FavoriteFolder?) -> Unit,
    private val selectedFolder: MutableState<FavoriteFolder?>
) {
    /**
     * The state is written before the callback runs, so the callback already sees this folder as
     * selected.
     */
    operator fun invoke() {
        selectedFolder.value = folder
        onConfirm(folder)
    }
}
