/*
 * A no-argument callback that, when run, marks its history item as pending deletion by storing it
 * in shared state.
 */
package com.wordpress.draritec.ui.history

import androidx.compose.runtime.MutableState
import com.wordpress.draritec.util.ViewHistoryManager

class DeleteTargetAction(
    private val item: ViewHistoryManager.HistoryItem,
    private val deleteTarget: MutableState<ViewHistoryManager.HistoryItem?>
) : () -> Unit {
    
    override fun invoke() {
        deleteTarget.value = item
    }
}
