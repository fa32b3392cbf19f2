/*
 * Draws one row of a lazy folder list, picked by index, as a radio button followed by the folder
 * name. A tap on the row or on the radio button runs the same two steps in the same order: it
 * stores the folder in the shared selectedFolder state, then passes it to onConfirm, so the state
 * is already updated when the callback runs.
 */
package com.wordpress.draritec.ui.favorites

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

/** One folder row in the change-folder dialog; picking the row or its radio button confirms that folder. */
internal class ChangeFolderItemContent(
    private val folders: List<FavoriteFolder>,
    private val onConfirm: (FavoriteFolder?) -> Unit,
    private val selectedFolder: MutableState<FavoriteFolder?>,
    private val currentFolderId: String?,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index has to lie within folders, or this lookup throws.
        val folder = folders[index]
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = {
                        selectedFolder.value = folder
                        onConfirm(folder)
                    },
                )
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Checked when the folder is the current one or matches the held selection by id;
            // comparing ids rather than whole objects keeps a different instance of the same
            // folder checked.
            RadioButton(
                selected =
                    folder.id == currentFolderId ||
                            selectedFolder.value?.id == folder.id,
                onClick = {
                    selectedFolder.value = folder
                    onConfirm(folder)
                },
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = folder.name, style = MaterialTheme.typography.bodyLarge)
        }
    }
}
