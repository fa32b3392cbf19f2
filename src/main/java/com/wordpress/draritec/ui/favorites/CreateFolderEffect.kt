/*
 * Creates a named favorites folder through the app repository, then confirms it with a snackbar.
 */
package com.wordpress.draritec.ui.favorites

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.wordpress.draritec.MZApp
import com.wordpress.draritec.R

suspend fun createFolderEffect(
    app: MZApp,
    name: String,
    snackbarHostState: SnackbarHostState,
    context: Context
) {
    app.favoritesRepository.createFolder(name)
    // Reached only if folder creation returned without throwing.
    snackbarHostState.showSnackbar(context.getString(R.string.favorites_created))
}
