/*
 * Deletes a favourites folder, shifts the selected tab so it stays in range, then shows a
 * confirmation snackbar.
 */
package com.wordpress.draritec.ui.favorites

import android.content.Context

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableIntState

import com.wordpress.draritec.MZApp
import com.wordpress.draritec.R
import com.wordpress.draritec.data.model.FavoriteFolder

internal suspend fun deleteFolderAndSelectTab(
    app: MZApp,
    folder: FavoriteFolder,
    folderIndex: Int,
    snackbarHostState: SnackbarHostState,
    context: Context,
    selectedTab: MutableIntState,
) {
    app.favoritesRepository.deleteFolder(folder.id)
    // Example: with tab 3 selected, deleting folder index 2 moves the selection to tab 2; tab 0 is
    // never decremented below zero.
    if (selectedTab.intValue >= folderIndex && selectedTab.intValue > 0) {
        selectedTab.intValue--
    }
    // showSnackbar suspends until the snackbar is dismissed, so the caller resumes only then.
    snackbarHostState.showSnackbar(context.getString(R.string.favorites_folder_deleted))
}
