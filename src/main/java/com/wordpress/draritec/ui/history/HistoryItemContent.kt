/*
 * Draws one history row and builds the click handlers that drive multi-selection and deletion
 * through three shared MutableState holders: the set of selected postIds, the selection-mode flag
 * and the pending delete target. A tap, a long press, the checkbox and the delete icon each map to
 * a small function class that only writes these states, except a tap outside selection mode, which
 * calls onOpenArticle. Selection mode ends when a tap or the checkbox leaves the set empty, while
 * a long press always turns it on.
 */
package com.wordpress.draritec.ui.history

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.wordpress.draritec.util.ViewHistoryManager.HistoryItem

/** Draws one row (HistoryItem) of the view-history list. */
class HistoryItemContent(
    private val items: List<HistoryItem>,
    private val selectedIds: MutableState<Set<Int>>,
    private val onOpenArticle: (HistoryItem) -> Unit,
    private val selectionMode: MutableState<Boolean>,
    private val deleteTarget: MutableState<HistoryItem?>

) {
    /**
     * The index must be within items, or the list lookup throws.
     */
    @Composable operator fun invoke(scope: LazyItemScope, index: Int) {
            val item = items[index]
            // Selection is tracked by postId, so items sharing a postId show as selected together.
            val selected = item.postId in selectedIds.value
            val bgColor by animateColorAsState(
                targetValue = if (selected) MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f) else MaterialTheme.colorScheme.surface,
                label = "bg"
            )
            val toggleOnLongClick = remember(item) { ToggleSelectionClick(selectedIds, item, selectionMode) }
            // Keyed on selected because OpenArticleClick stores it as a plain Boolean; without the
            // key, a tap after a selection change would act on the old value.
            val onItemClick = remember(selected, item, onOpenArticle) { OpenArticleClick(selectedIds, selected, item, onOpenArticle, selectionMode) }
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 2.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .combinedClickable(onClick = onItemClick, onLongClick = toggleOnLongClick),
                color = bgColor
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The checkbox appears only in selection mode, and the delete icon only
                    // outside it, so each row shows one of the two.
                    if (selectionMode.value) {
                        val toggleItemSelection = remember(item) { ToggleItemSelection(selectedIds, item, selectionMode) }
                        Checkbox(
                            checked = selected,
                            onCheckedChange = toggleItemSelection,
                            colors = CheckboxDefaults.colors(checkedColor = MaterialTheme.colorScheme.primary)
                        )
                        Spacer(Modifier.width(4.dp))
                    }
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        Text(
                            item.title,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.bodyLarge,
                            fontWeight = FontWeight.Medium,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            item.date,
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    if (!selectionMode.value) {
                        val deleteItemClick = remember(item) { DeleteItemClick(item, deleteTarget) }
                        IconButton(onClick = deleteItemClick) {
                            Icon(
                                Icons.Default.Delete,
                                contentDescription = "Sil",
                                tint = MaterialTheme.colorScheme.error,
                                modifier = Modifier.size(20.dp)
                            )
                        }
                    }
                }
            }
    }
}

/**
 * Tap handler. It branches on the selected value captured at composition rather than re-reading
 * the set. For example, with {5} selected, tapping item 5 gives {} and ends selection mode.
 * Tapping item 7 in selection mode gives {5, 7}. Outside selection mode it opens the article.
 */
class OpenArticleClick(
    private val selectedIds: MutableState<Set<Int>>,
    private val selected: Boolean,
    private val item: HistoryItem,
    private val onOpenArticle: (HistoryItem) -> Unit,
    private val selectionMode: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (selected) {
            // Copying before the change assigns a new Set instance, so the state holder sees a new
            // value instead of an in-place mutation.
            selectedIds.value = selectedIds.value.toMutableSet().also { it.remove(item.postId) }
            if (selectedIds.value.isEmpty()) selectionMode.value = false
        } else {
            if (selectionMode.value) {
                selectedIds.value = selectedIds.value.toMutableSet().also { it.add(item.postId) }
            } else {
                onOpenArticle(item)
            }
        }
    }
}

/**
 * Only records which item the delete icon was pressed on; no deletion happens here.
 */
class DeleteItemClick(
    private val item: HistoryItem,
    private val deleteTarget: MutableState<HistoryItem?>
) : () -> Unit {
    override fun invoke() {
        deleteTarget.value = item
    }
}

class ToggleItemSelection(
    private val selectedIds: MutableState<Set<Int>>,
    private val item: HistoryItem,
    private val selectionMode: MutableState<Boolean>
) : (Boolean) -> Unit {
    /**
     * The parameter is the checkbox's new checked value: true adds the postId, false removes it.
     */
    override fun invoke(it: Boolean) {
        selectedIds.value = selectedIds.value.toMutableSet().also { s ->
            if (it) s.add(item.postId) else s.remove(item.postId)
        }
        // Unchecking the last selected item leaves the set empty and ends selection mode.
        if (selectedIds.value.isEmpty()) selectionMode.value = false
    }
}

/**
 * Long-press handler: toggles this item's postId and then enters selection mode.
 */
class ToggleSelectionClick(
    private val selectedIds: MutableState<Set<Int>>,
    private val item: HistoryItem,
    private val selectionMode: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedIds.value = selectedIds.value.toMutableSet().also {
            if (item.postId in it) it.remove(item.postId) else it.add(item.postId)
        }
        // Set unconditionally, so a long press on the only selected item leaves the set empty
        // while selection mode stays on; for example, {5} becomes {} with the mode still true.
        selectionMode.value = true
    }
}
