/*
 * Handles a tap on a history row: in selection mode it toggles the row's selection, and otherwise
 * it opens the article.
 */
package com.wordpress.draritec.ui.history

import androidx.compose.runtime.MutableState
import com.wordpress.draritec.util.ViewHistoryManager

class OpenOrToggleAction(
    private val selectedIds: MutableState<Set<Int>>,
    private val isSelected: Boolean,
    private val item: ViewHistoryManager.HistoryItem,
    private val onOpenArticle: (Int) -> Unit,
    private val selectionMode: MutableState<Boolean>
) : () -> Unit {
    
    override fun invoke() {
        if (selectionMode.value) {
            // isSelected was captured when this action was built, so the toggle follows that value
            // rather than reading the current set.
            selectedIds.value = if (isSelected) {
                selectedIds.value - item.postId
            } else {
                selectedIds.value + item.postId
            }
            if (selectedIds.value.isEmpty()) {
                selectionMode.value = false
            }
        } else {
            // The view is recorded again, with the item's stored title and date, before the
            // article is opened.
            ViewHistoryManager.recordView(item.postId, item.title, item.date)
            onOpenArticle(item.postId)
        }
    }
}
