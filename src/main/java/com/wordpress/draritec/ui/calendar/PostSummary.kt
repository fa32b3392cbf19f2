/*
 * Draws one post as a padded, full-width column, with its title as plain text and then a short
 * date line in a muted color. Content is an extension on ColumnScope, so it can only be called
 * from inside another Column's content block.
 */
package com.wordpress.draritec.ui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.wordpress.draritec.data.model.Post
import com.wordpress.draritec.util.stripHtml

internal class PostSummary(
    private val post: Post,
) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title can contain HTML, so its tags are stripped. It is limited to two lines,
            // with an ellipsis when it is longer.
            Text(
                text = post.title.rendered.stripHtml(),
                fontWeight = FontWeight.Medium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge,
            )
            Spacer(Modifier.height(4.dp))

            // take(10) keeps the first ten characters, so an ISO timestamp yyyy-MM-ddTHH:mm:ss
            // shows as yyyy-MM-dd. A shorter string is shown whole.
            Text(
                text = post.date.take(10),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
