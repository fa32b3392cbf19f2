/*
 * Removes all favorites stored for the post id, then confirms the removal with a snackbar.
 */
package com.wordpress.draritec.ui.detail

import androidx.compose.material3.SnackbarHostState

import com.wordpress.draritec.MZApp

suspend fun removeAllFavoritesAndNotify(app: MZApp, postId: Int, snackbarHostState: SnackbarHostState) {
    app.favoritesRepository.removeAllFavorites(postId)
    snackbarHostState.showSnackbar("已取消收藏")
}
