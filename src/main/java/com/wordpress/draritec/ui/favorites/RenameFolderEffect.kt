/*
 * Renames the folder held in renameTarget through the app repository, then shows a confirmation
 * snackbar.
 */
package com.wordpress.draritec.ui.favorites

import android.content.Context

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import com.wordpress.draritec.MZApp
import com.wordpress.draritec.R
import com.wordpress.draritec.data.model.FavoriteFolder

suspend fun renameFolderEffect(
    app: MZApp,
    newName: String,
    snackbarHostState: SnackbarHostState,
    context: Context,
    renameTarget: MutableState<FavoriteFolder?>
) {
    // renameTarget must hold a folder before this runs; a null value throws NullPointerException
    // and no snackbar appears.
    app.favoritesRepository.renameFolder(renameTarget.value!!.id, newName)
    snackbarHostState.showSnackbar(context.getString(R.string.favorites_renamed))
}
