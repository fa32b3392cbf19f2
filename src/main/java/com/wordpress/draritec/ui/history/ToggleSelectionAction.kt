/*
 * Sets this item's selection to the given Boolean by adding or removing its post ID. When that
 * leaves no item selected, selection mode is switched off.
 */
package com.wordpress.draritec.ui.history

import androidx.compose.runtime.MutableState
import com.wordpress.draritec.util.ViewHistoryManager

class ToggleSelectionAction(
    private val selectedIds: MutableState<Set<Int>>,
    private val item: ViewHistoryManager.HistoryItem,
    private val selectionMode: MutableState<Boolean>
) : (Boolean) -> Unit {
    
    override fun invoke(selected: Boolean) {
        selectedIds.value = if (selected) {
            selectedIds.value + item.postId
        } else {
            selectedIds.value - item.postId
        }
        if (selectedIds.value.isEmpty()) {
            selectionMode.value = false
        }
    }
}
