/*
 * Applies an explicit selected or unselected value for one article to the shared set. The row tap
 * instead toggles from a flag captured when it was built.
 */
package com.wordpress.draritec.ui.offline

import androidx.compose.runtime.MutableState
import com.wordpress.draritec.data.local.CachedArticle

internal class SelectionChangeHandler(
    private val selectedIds: MutableState<Set<Int>>,
    private val article: CachedArticle,
    private val selectionMode: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        selectedIds.value = if (selected) {
            selectedIds.value + article.id
        } else {
            selectedIds.value - article.id
        }
        // An empty set ends selection mode, as when unselecting id 5 from {5}; adding an id never
        // ends it.
        if (selectedIds.value.isEmpty()) {
            selectionMode.value = false
        }
    }
}
