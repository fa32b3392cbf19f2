package com.wordpress.draritec.ui.detail

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** In-article search: the query, "current/total" matches, previous, next and close. */
@Composable
internal fun ArticleSearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    activeMatch: Int,
    matchCount: Int,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onClose: () -> Unit,
) {
    Surface(tonalElevation = 3.dp) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = query,
                onValueChange = onQueryChange,
                singleLine = true,
                placeholder = ComposableSingletonsArticleSearchBar.searchHint,
                leadingIcon = ComposableSingletonsArticleSearchBar.searchIcon,
                modifier = Modifier.weight(1f)
            )
            Text(
                if (matchCount > 0) "${activeMatch + 1}/$matchCount" else "0/0",
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.padding(horizontal = 6.dp)
            )
            IconButton(onClick = onPrevious, enabled = matchCount > 0, content = ComposableSingletonsArticleSearchBar.previousMatchIcon)
            IconButton(onClick = onNext, enabled = matchCount > 0, content = ComposableSingletonsArticleSearchBar.nextMatchIcon)
            IconButton(onClick = onClose, content = ComposableSingletonsArticleSearchBar.closeIcon)
        }
    }
}
