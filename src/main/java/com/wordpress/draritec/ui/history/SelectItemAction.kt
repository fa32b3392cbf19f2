/*
 * Enters selection mode with only this item selected. If selection mode is already on, it does
 * nothing and the current selection is kept.
 */
package com.wordpress.draritec.ui.history

import androidx.compose.runtime.MutableState
import com.wordpress.draritec.util.ViewHistoryManager

class SelectItemAction(
    private val selectedIds: MutableState<Set<Int>>,
    private val item: ViewHistoryManager.HistoryItem,
    private val selectionMode: MutableState<Boolean>
) : () -> Unit {
    
    override fun invoke() {
        if (!selectionMode.value) {
            selectionMode.value = true
            selectedIds.value = setOf(item.postId)
        }
    }
}
