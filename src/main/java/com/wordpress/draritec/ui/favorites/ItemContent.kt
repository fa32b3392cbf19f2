/*
 * Renders one favorites list entry by index. It looks up the article, builds remembered click and
 * action objects for it, and hands them to FavoriteArticleCard. The change-folder action writes to
 * the two MutableState holders supplied by the caller. Removal is launched in the given coroutine
 * scope.
 */
package com.wordpress.draritec.ui.favorites

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.wordpress.draritec.MZApp
import com.wordpress.draritec.data.model.FavoriteArticle

import kotlinx.coroutines.CoroutineScope

class ItemContent(
    private val items: List<FavoriteArticle>,
    private val onOpenArticle: (Int) -> Unit,
    private val scope: CoroutineScope,
    private val app: MZApp,
    private val context: Context,
    private val snackbarHostState: SnackbarHostState,
    private val changeFolderTarget: MutableState<FavoriteArticle?>,
    private val showChangeFolderDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within items, or this throws IndexOutOfBoundsException.
        val item = items[index]
        val openArticle = remember(onOpenArticle, item) { OpenArticleClick(onOpenArticle, item) }
        // Kept across recompositions until scope, app, item or context changes; snackbarHostState
        // is not one of the keys.
        val removeFavorite = remember(scope, app, item, context) { RemoveFavoriteAction(scope, app, item, snackbarHostState, context) }
        val showChangeFolder = remember(item) { ShowChangeFolderDialogAction(item, changeFolderTarget, showChangeFolderDialog) }
        FavoriteArticleCard(
            item,
            openArticle,
            removeFavorite,
            showChangeFolder
        )
    }
}
