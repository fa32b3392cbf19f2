/*
 * Moves the article held in the shared change-folder state into the chosen folder through the
 * repository. It then announces the target folder's name in a snackbar.
 */
package com.wordpress.draritec.ui.favorites

import android.content.Context

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import com.wordpress.draritec.MZApp
import com.wordpress.draritec.R
import com.wordpress.draritec.data.model.FavoriteArticle
import com.wordpress.draritec.data.model.FavoriteFolder

suspend fun moveArticleEffect(
    app: MZApp,
    targetFolder: FavoriteFolder,
    snackbarHostState: SnackbarHostState,
    context: Context,
    changeFolderTarget: MutableState<FavoriteArticle?>
) {
    // changeFolderTarget must already be set, as ShowChangeFolderDialogAction does; a null value
    // throws here.
    app.favoritesRepository.changeFolder(changeFolderTarget.value!!.id, targetFolder.id)
    snackbarHostState.showSnackbar(
        context.getString(R.string.favorites_moved_to, targetFolder.name)
    )
}
