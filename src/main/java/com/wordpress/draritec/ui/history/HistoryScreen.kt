/*
 * Shows the view history held in ViewHistoryManager.history, which lets the user open an entry,
 * delete one entry, select several and delete them together, or clear everything. The whole screen
 * recomposes from one snapshot of that flow, while remembered flags hold the selection mode, the
 * selected post ids, the single delete target and which confirmation dialog is open. The top bar
 * switches between a normal bar and a selection bar that can select or clear every row and delete
 * the chosen ones. Each dialog calls ViewHistoryManager to do the removal and then resets its own
 * flag.
 */
package com.wordpress.draritec.ui.history

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.wordpress.draritec.R
import com.wordpress.draritec.util.ViewHistoryManager
import com.wordpress.draritec.util.ViewHistoryManager.HistoryItem

/** 浏览历史：打开、单条删除、长按/拖动多选删除、清空。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistoryScreen(onBack: () -> Unit, onOpenArticle: (Int) -> Unit) {
    // The State object is handed to HistoryDragSelectHandler. list below is only the snapshot used
    // for this composition.
    val history = ViewHistoryManager.history.collectAsState()
    val list = history.value
    // These values are kept with remember, not rememberSaveable, so they survive recomposition but
    // reset when the screen leaves composition or the configuration changes.
    val selectionMode = remember { mutableStateOf(false) }
    // Selection is tracked by postId, so selecting the same post twice still counts once.
    val selectedIds = remember { mutableStateOf<Set<Int>>(emptySet()) }
    // A non-null value opens the single-record delete dialog drawn after the Scaffold.
    val deleteTarget = remember { mutableStateOf<HistoryItem?>(null) }
    // This flag and isDragSelecting are only passed on to the drag handler here and are not read
    // anywhere else on this screen.
    val dragSelectAdding = remember { mutableStateOf(true) }
    val isDragSelecting = remember { mutableStateOf(false) }
    val confirmDeleteSelected = remember { mutableStateOf(false) }
    val confirmClear = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    // Both fields are reset together, so the next selection starts empty. The close icon and a
    // confirmed bulk delete both use this.
    val exitSelection = { selectionMode.value = false; selectedIds.value = emptySet() }

    Scaffold(
        topBar = {
            if (selectionMode.value) {
                TopAppBar(
                    title = { Text(stringResource(R.string.history_selected_count, selectedIds.value.size)) },
                    navigationIcon = { IconButton(onClick = exitSelection, content = ComposableSingletons.cancelSelectionIcon) },
                    actions = {
                        val allSelected = selectedIds.value.size == list.size
                        TextButton(onClick = {
                            selectedIds.value = if (allSelected) emptySet() else list.map { it.postId }.toSet()
                            if (allSelected) selectionMode.value = false
                        }) {
                            // The label follows the same allSelected value that the click handler
                            // uses, so text and action always agree.
                            Text(stringResource(if (allSelected) R.string.history_deselect_all else R.string.history_select_all))
                        }
                        IconButton(
                            onClick = { confirmDeleteSelected.value = true },
                            enabled = selectedIds.value.isNotEmpty(),
                            content = ComposableSingletons.deleteSelectedIcon
                        )
                    }
                )
            } else {
                // In the normal bar, the clear-all action appears only when there is at least one
                // record.
                TopAppBar(
                    title = { Text(stringResource(R.string.history_title)) },
                    navigationIcon = { IconButton(onClick = onBack, content = ComposableSingletons.backIcon) },
                    actions = {
                        if (list.isNotEmpty()) {
                            IconButton(onClick = { confirmClear.value = true }, content = ComposableSingletons.clearHistoryIcon)
                        }
                    }
                )
            }
        }
    ) { padding ->
        if (list.isEmpty()) {
            // With no records, only the empty message is shown.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text(stringResource(R.string.history_empty), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // Returning early skips the counter, the LazyColumn and its drag pointer handler, so
            // none of them is built for an empty list.
            return@Scaffold
        }
        Column(Modifier.fillMaxSize().padding(padding)) {
            Text(
                stringResource(R.string.history_record_count, list.size),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
            )
            // A new OpenOrToggleAction is built and invoked for each call, so it always uses the
            // current selectionMode and selectedIds holders.
            val open: (HistoryItem) -> Unit = { item ->
                OpenOrToggleAction(selectedIds, false, item, onOpenArticle, selectionMode)()
            }
            // The row renderer is built from this composition's list. pointerInput restarts its
            // handler whenever selectionMode or list changes, so the drag handler also works on
            // the current rows.
            val rowContent = HistoryItemContent(list, selectedIds, open, selectionMode, deleteTarget)
            // While selecting, a drag selects rows instead of scrolling the list.
            LazyColumn(
                state = listState,
                userScrollEnabled = !selectionMode.value,
                modifier = Modifier.fillMaxSize().pointerInput(
                    selectionMode.value,
                    list,
                    HistoryDragSelectHandler(selectionMode, history, selectedIds, dragSelectAdding, isDragSelecting, listState)
                )
            ) {
                // Rows are keyed by postId, so a row keeps its identity when earlier records are
                // removed. DefaultContentType returns null for every item, so all rows share one
                // content type.
                items(list.size, key = ItemKeyAt({ it.postId }, list), contentType = ContentTypeAt(DefaultContentType, list)) { index ->
                    rowContent(this, index)
                }
            }
        }
    }

    // Confirming removes just this postId. Dismissing and confirming both clear deleteTarget,
    // which closes the dialog.
    deleteTarget.value?.let { target ->
        AlertDialog(
            onDismissRequest = { deleteTarget.value = null },
            title = ComposableSingletons.deleteRecordTitle,
            text = { Text(stringResource(R.string.history_delete_record_confirm, target.title)) },
            confirmButton = {
                TextButton(onClick = { ViewHistoryManager.remove(target.postId); deleteTarget.value = null }, content = ComposableSingletons.deleteRecordConfirmText)
            },
            dismissButton = { TextButton(onClick = { deleteTarget.value = null }, content = ComposableSingletons.deleteRecordCancelText) }
        )
    }
    // Confirming passes the current selected set to removePosts before exitSelection empties it.
    // Reversing these two steps would delete nothing.
    if (confirmDeleteSelected.value) {
        AlertDialog(
            onDismissRequest = { confirmDeleteSelected.value = false },
            title = ComposableSingletons.deleteSelectedTitle,
            text = { Text(stringResource(R.string.history_delete_selected_confirm, selectedIds.value.size)) },
            confirmButton = {
                TextButton(onClick = {
                    ViewHistoryManager.removePosts(selectedIds.value)
                    confirmDeleteSelected.value = false
                    exitSelection()
                }, content = ComposableSingletons.deleteSelectedConfirmText)
            },
            dismissButton = { TextButton(onClick = { confirmDeleteSelected.value = false }, content = ComposableSingletons.deleteSelectedCancelText) }
        )
    }
    // Confirming clears all history. The flow then emits an empty list, and the empty state
    // replaces the list.
    if (confirmClear.value) {
        AlertDialog(
            onDismissRequest = { confirmClear.value = false },
            title = ComposableSingletons.clearHistoryTitle,
            text = ComposableSingletons.clearHistoryMessage,
            confirmButton = {
                TextButton(onClick = { ViewHistoryManager.clearAll(); confirmClear.value = false }, content = ComposableSingletons.clearHistoryConfirmText)
            },
            dismissButton = { TextButton(onClick = { confirmClear.value = false }, content = ComposableSingletons.clearHistoryCancelText) }
        )
    }
}
