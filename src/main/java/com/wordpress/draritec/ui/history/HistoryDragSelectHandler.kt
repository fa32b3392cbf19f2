/*
 * Selects and deselects history rows by dragging a pointer over them while selection mode is on.
 * The handler and the row callbacks share Compose states: the selection mode flag, the selected
 * post IDs, and a drag direction flag. A drag start picks the row under the pointer and fixes
 * whether this drag adds or removes rows. Each movement then applies that same choice to whichever
 * row the pointer is over. End and cancel only clear the in-progress flag.
 */
package com.wordpress.draritec.ui.history

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.wordpress.draritec.util.ViewHistoryManager

class HistoryDragSelectHandler(
    private val selectionMode: MutableState<Boolean>,
    private val history: State<List<ViewHistoryManager.HistoryItem>>,
    private val selectedIds: MutableState<Set<Int>>,
    private val dragSelectAdding: MutableState<Boolean>,
    private val isDragSelecting: MutableState<Boolean>,
    private val listState: LazyListState
) : PointerInputEventHandler {
    
    override suspend fun PointerInputScope.invoke() {
        // The condition is checked once, when this pointer block starts. Outside selection mode,
        // or with no history, no drag detector is installed, so drags are left to other handlers.
        if (selectionMode.value && history.value.isNotEmpty()) {
            detectDragGestures(
                onDragStart = { offset -> onDragStart(selectedIds, history, dragSelectAdding, isDragSelecting, listState, offset) },
                onDragEnd = { onDragEnd(isDragSelecting) },
                onDragCancel = { onDragCancel(isDragSelecting) },
                onDrag = { change, dragAmount ->
                    onDrag(selectedIds, isDragSelecting, history, dragSelectAdding, selectionMode, listState, change, dragAmount)
                }
            )
        }
    }
    
    companion object {
        /** The laid-out row at [y] in the list's own pixels; above the first or past the last row, that row. */
        private fun rowAt(listState: LazyListState, y: Float): Int {
            val rows = listState.layoutInfo.visibleItemsInfo
            // Example: visible rows start at offsets 0, 120 and 240, and y is 130; the last row
            // starting at or above y is the one at 120. If y is -5, no row qualifies, so the first
            // visible row is used; with nothing laid out the result is 0.
            return (rows.lastOrNull { it.offset <= y } ?: rows.firstOrNull())?.index ?: 0
        }

        private fun onDragStart(
            selectedIds: MutableState<Set<Int>>,
            history: State<List<ViewHistoryManager.HistoryItem>>,
            dragSelectAdding: MutableState<Boolean>,
            isDragSelecting: MutableState<Boolean>,
            listState: LazyListState,
            startOffset: Offset
        ) {
            // Row under the pointer, read from the list's layout, so row height, density and
            // scrolling are all taken into account. Points past the end clamp to the last row.
            val itemIndex = rowAt(listState, startOffset.y).coerceIn(0, history.value.lastIndex)
            val itemId = history.value[itemIndex].postId
            
            // The first row decides the drag's direction. Starting on an unselected row makes the
            // whole drag add rows; starting on a selected one makes it remove rows.
            dragSelectAdding.value = itemId !in selectedIds.value
            selectedIds.value = if (dragSelectAdding.value) {
                selectedIds.value + itemId
            } else {
                selectedIds.value - itemId
            }
            // onDrag ignores movement until this is set, so only drags begun here change the
            // selection.
            isDragSelecting.value = true
        }
        
        private fun onDragEnd(isDragSelecting: MutableState<Boolean>) {
            isDragSelecting.value = false
        }
        
        private fun onDragCancel(isDragSelecting: MutableState<Boolean>) {
            isDragSelecting.value = false
        }
        
        private fun onDrag(
            selectedIds: MutableState<Set<Int>>,
            isDragSelecting: MutableState<Boolean>,
            history: State<List<ViewHistoryManager.HistoryItem>>,
            dragSelectAdding: MutableState<Boolean>,
            selectionMode: MutableState<Boolean>,
            listState: LazyListState,
            change: PointerInputChange,
            dragAmount: Offset
        ) {
            // The change is marked consumed, so pointer handlers that respect consumption do not
            // act on this same movement.
            change.consume()
            
            if (!isDragSelecting.value) return
            
            val itemIndex = rowAt(listState, change.position.y).coerceIn(0, history.value.lastIndex)
            val itemId = history.value[itemIndex].postId
            val isAlreadySelected = itemId in selectedIds.value
            
            // Only rows that differ from the drag direction change. Passing back over a row
            // already handled leaves it as it is, instead of flipping it again.
            if (dragSelectAdding.value && !isAlreadySelected) {
                selectedIds.value = selectedIds.value + itemId
            } else if (!dragSelectAdding.value && isAlreadySelected) {
                selectedIds.value = selectedIds.value - itemId
            }
            
            // Removing the last selected row ends selection mode. For example, a removing drag
            // across the only two selected rows leaves an empty set.
            if (selectedIds.value.isEmpty()) {
                selectionMode.value = false
            }
        }
    }
}
