/*
 * Turns on selection mode with only this article selected. If selection mode is already on, it
 * does nothing, so a second call cannot replace the current selection.
 */
package com.wordpress.draritec.ui.offline

import androidx.compose.runtime.MutableState
import com.wordpress.draritec.data.local.CachedArticle

internal class SelectArticleAction(
    private val selectedIds: MutableState<Set<Int>>,
    private val article: CachedArticle,
    private val selectionMode: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (!selectionMode.value) {
            selectionMode.value = true
            selectedIds.value = setOf(article.id)
        }
    }
}
