/*
 * Renders one folder row of a lazy list from an index into items: a full-width clickable row with
 * a radio button followed by the folder name. The shared selectedFolder state decides which radio
 * is shown as selected. The row click and the radio click each pass the folder, onConfirm and that
 * same state to their own handler.
 */
package com.wordpress.draritec.ui.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.wordpress.draritec.data.model.FavoriteFolder

internal class FolderItemContent(
    private val items: List<FavoriteFolder>,
    private val onConfirm: (FavoriteFolder?) -> Unit,
    private val selectedFolder: MutableState<FavoriteFolder?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be a valid index into items; an out-of-range index throws.
        val folder = items[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { folderRowClick(folder, onConfirm, selectedFolder) }
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Selection compares ids rather than instances, so a different FavoriteFolder object
            // with the same id still counts as selected. A null selection leaves every radio
            // unselected.
            RadioButton(
                selected = selectedFolder.value?.id == folder.id,
                onClick = { folderRadioClick(folder, onConfirm, selectedFolder) }
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = folder.name, style = MaterialTheme.typography.bodyLarge)
        }
    }
}
