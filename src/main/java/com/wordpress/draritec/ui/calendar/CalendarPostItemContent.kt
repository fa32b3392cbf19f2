/*
 * Draws one post from a list as a full-width card with a half-transparent surfaceVariant
 * background, and the body is drawn by PostSummary. A click goes through OpenArticleClick, built
 * from onOpenArticle and the post at this index.
 */
package com.wordpress.draritec.ui.calendar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.wordpress.draritec.data.model.Post

internal class CalendarPostItemContent(
    private val items: List<Post>,
    private val onOpenArticle: (Int) -> Unit,
) : LazyItemContent {

    @Composable
    override fun LazyItemScope.Content(index: Int) {
        val post = items[index]
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = remember(onOpenArticle, post) { OpenArticleClick(onOpenArticle, post) }),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = .5f),
            ),
        ) {
            PostSummary(post).run { Content() }
        }
    }
}
