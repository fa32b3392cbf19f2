/*
 * Removes an article from its favourites folder, then shows a snackbar; the message appears only
 * after the removal returns, and an exception from the removal skips it.
 */
package com.wordpress.draritec.ui.favorites

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.wordpress.draritec.MZApp
import com.wordpress.draritec.R
import com.wordpress.draritec.data.model.FavoriteArticle

internal suspend fun removeFavoriteAndNotify(
    app: MZApp,
    article: FavoriteArticle,
    snackbarHostState: SnackbarHostState,
    context: Context,
) {
    app.favoritesRepository.removeFavorite(article.postId, article.folderId)
    snackbarHostState.showSnackbar(context.getString(R.string.favorites_unfavorited))
}
