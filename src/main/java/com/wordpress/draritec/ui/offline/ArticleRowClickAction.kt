/*
 * Handles a tap on a cached article row. While selection mode is on, the tap toggles the article's
 * id in the shared selected set; otherwise it opens the article by id.
 */
package com.wordpress.draritec.ui.offline

import androidx.compose.runtime.MutableState
import com.wordpress.draritec.data.local.CachedArticle

internal class ArticleRowClickAction(
    private val selectedIds: MutableState<Set<Int>>,
    private val isSelected: Boolean,
    private val article: CachedArticle,
    private val onOpenArticle: (Int) -> Unit,
    private val selectionMode: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (selectionMode.value) {
            // isSelected is fixed when the action is built, so it must match the current set. For
            // example, removing id 5 from {5} empties the set and ends selection mode.
            selectedIds.value = if (isSelected) {
                selectedIds.value - article.id
            } else {
                selectedIds.value + article.id
            }
            if (selectedIds.value.isEmpty()) {
                selectionMode.value = false
            }
        } else {
            onOpenArticle(article.id)
        }
    }
}
