/*
 * Draws one row of the offline article list. It reads the article at the given index and shows its
 * title with a size and cache-time line. The row is tinted while the article's id is in the shared
 * selection set. The selection set, selection-mode flag and delete target are MutableState holders
 * from the caller, passed on to the click, long-click and delete actions, so those actions work on
 * the same state this row reads.
 */
package com.wordpress.draritec.ui.offline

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
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Checkbox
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.wordpress.draritec.data.local.CachedArticle

/** LazyColumn 中每一項文章行的內容 */
@Composable
fun ArticleItemContent(
    scope: LazyItemScope,
    items: List<CachedArticle>,
    index: Int,
    selectedIds: MutableState<Set<Int>>,
    onOpenArticle: (Int) -> Unit,
    selectionMode: MutableState<Boolean>,
    deleteTarget: MutableState<CachedArticle?>,
) {
    // index must be within items, or this throws IndexOutOfBoundsException.
    val article = items[index]
    // The size estimate is recomputed only when the article value changes, not on every
    // recomposition.
    val sizeBytes = remember(article) { estimateSizeBytes(article) }
    // Reading selectedIds.value here makes the row recompose whenever the set is replaced.
    val isSelected = article.id in selectedIds.value
    // Fades between primaryContainer at 30% alpha when selected and plain surface otherwise.
    val containerColor by animateColorAsState(
        targetValue = if (isSelected) MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f) else MaterialTheme.colorScheme.surface,
        label = "bg",
    )

    // Padding comes before clip so the margin stays outside the rounded shape, and clip comes
    // before combinedClickable so the press ripple keeps the 12 dp corners.
    val combinedClickableModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 12.dp, vertical = 2.dp)
        .clip(RoundedCornerShape(12.dp))
        .combinedClickable(
            onLongClick = remember(article) { SelectArticleAction(selectedIds, article, selectionMode) },
            onClick = remember(isSelected, article, onOpenArticle) {
                ArticleRowClickAction(
                    selectedIds,
                    isSelected,
                    article,
                    onOpenArticle,
                    selectionMode,
                )
            },
        )
    Surface(
        modifier = combinedClickableModifier,
        color = containerColor,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (selectionMode.value) {
                // With onCheckedChange null the checkbox only displays state, and taps fall
                // through to the row's click handling.
                Checkbox(checked = isSelected, onCheckedChange = null, modifier = Modifier.size(40.dp))
                Spacer(Modifier.width(8.dp))
            }
            // weight(1f) gives the text all leftover width, so the checkbox and delete button keep
            // their own size.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = article.title,
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    text = "${formatArticleSize(sizeBytes)} · ${formatCachedAt(article.cachedAt)}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // The delete button shows only outside selection mode, so a row has either the
            // checkbox or the delete button, never both.
            if (!selectionMode.value) {
                IconButton(
                    onClick = remember(article) { DeleteArticleAction(article, deleteTarget) },
                ) {
                    Icon(
                        Icons.Outlined.Delete,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}
