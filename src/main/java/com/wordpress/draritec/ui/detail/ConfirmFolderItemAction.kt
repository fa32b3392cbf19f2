/*
 * Binds a single folder to a selection state and a confirm callback; calling the object selects
 * that folder, then confirms it.
 */
package com.wordpress.draritec.ui.detail

import androidx.compose.runtime.MutableState
import com.wordpress.draritec.data.model.FavoriteFolder

/**
 * 选中文件夹并回调确认
 */
class ConfirmFolderItemAction(
    private val folder: FavoriteFolder,
    private val onConfirm: (FavoriteFolder?) -> Unit,
    private val selectedFolder: MutableState<FavoriteFolder?>
) {
    operator fun invoke() {
        selectedFolder.value = folder
        // The callback's type allows null, but this action always passes a non-null folder.
        onConfirm(folder)
    }
}
