/*
 * Click handler that stores the article in changeFolderTarget before setting the dialog flag, so
 * moveArticleEffect finds a non-null target.
 */
package com.wordpress.draritec.ui.favorites

import androidx.compose.runtime.MutableState

import com.wordpress.draritec.data.model.FavoriteArticle

class ShowChangeFolderDialogAction(
    private val article: FavoriteArticle,
    private val changeFolderTarget: MutableState<FavoriteArticle?>,
    private val showChangeFolderDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        changeFolderTarget.value = article
        showChangeFolderDialog.value = true
    }
}
