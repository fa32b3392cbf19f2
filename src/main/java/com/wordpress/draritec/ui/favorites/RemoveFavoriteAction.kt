/*
 * Click handler that launches, in the supplied scope, a coroutine running removeFavoriteAndNotify
 * for the captured article, so the caller returns at once.
 */
package com.wordpress.draritec.ui.favorites

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.wordpress.draritec.MZApp
import com.wordpress.draritec.data.model.FavoriteArticle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RemoveFavoriteAction(
    private val scope: CoroutineScope,
    private val app: MZApp,
    private val article: FavoriteArticle,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Cancelling the scope also cancels this pending work.
        scope.launch {
            removeFavoriteAndNotify(app, article, snackbarHostState, context)
        }
    }
}
