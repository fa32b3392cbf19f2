/*
 * Holds fixed composable lambdas (icons, labels and button contents) that the favorites screen
 * passes into composable slots such as top bar titles, navigation icons, dialog titles and button
 * bodies. Each lambda is built once when the object is first used, so every caller gets the same
 * instance on every recomposition. The lambdas keep no state of their own. They read string
 * resources and theme colors only when they are composed, so text and tint follow the current
 * configuration and theme.
 */
package com.wordpress.draritec.ui.favorites

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DriveFileMove
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.wordpress.draritec.R

object FavoritesScreenComposableSingletons {
    /** Back arrow icon */
    internal val backIcon: @Composable () -> Unit =
        @Composable {
            // The description comes from a resource lookup during composition, so a locale change
            // is picked up on the next composition without rebuilding the lambda.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.back),
            )
        }

    /** Favorites title text */
    internal val titleText: @Composable () -> Unit =
        @Composable {
            Text(stringResource(R.string.favorites_title), fontWeight = FontWeight.SemiBold)
        }

    /** Rename folder icon */
    internal val renameFolderIcon: @Composable () -> Unit =
        @Composable {
            // At 14.dp this icon is much smaller than the Material3 default of 24.dp, which suits
            // a small inline action beside a folder name.
            Icon(
                imageVector = Icons.Filled.Edit,
                contentDescription = stringResource(R.string.favorites_rename),
                modifier = Modifier.size(14.dp),
            )
        }

    /** Delete folder icon */
    internal val deleteFolderIcon: @Composable () -> Unit =
        @Composable {
            // The error tint marks deletion as destructive. It uses the same 14.dp size as the
            // rename icon so the two sit evenly side by side.
            Icon(
                imageVector = Icons.Filled.Delete,
                contentDescription = stringResource(R.string.delete),
                modifier = Modifier.size(14.dp),
                tint = MaterialTheme.colorScheme.error,
            )
        }

    /** Folder name text */
    internal val folderNameText: @Composable () -> Unit =
        @Composable {
            // This uses the same resource as renameFolderNameText but is a separate instance, so
            // the create and rename labels can change independently.
            Text(stringResource(R.string.favorites_folder_name))
        }

    /** Text button content ("Create") */
    internal val createButtonText: @Composable RowScope.() -> Unit =
        @Composable {
            // The RowScope receiver matches the content slot of Row-based buttons, so this lambda
            // can be passed there directly even though the receiver is unused.
            Text(stringResource(R.string.create))
        }

    /** Text button content ("Cancel") */
    internal val cancelCreateButtonText: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.cancel))
        }

    /** New folder text */
    internal val newFolderText: @Composable () -> Unit =
        @Composable {
            Text(stringResource(R.string.favorites_new_folder))
        }

    /** Folder name text */
    internal val renameFolderNameText: @Composable () -> Unit =
        @Composable {
            Text(stringResource(R.string.favorites_folder_name))
        }

    /** Text button content ("OK") */
    internal val okButtonText: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.ok))
        }

    /** Text button content ("Cancel") */
    internal val cancelRenameButtonText: @Composable RowScope.() -> Unit =
        @Composable {
            // This text matches cancelCreateButtonText and cancelMoveButtonText. Each dialog keeps
            // its own instance.
            Text(stringResource(R.string.cancel))
        }

    /** Rename text */
    internal val renameText: @Composable () -> Unit =
        @Composable {
            Text(stringResource(R.string.favorites_rename))
        }

    /** Change folder icon */
    internal val changeFolderIcon: @Composable () -> Unit =
        @Composable {
            // No size modifier is given, so this icon uses the default icon size. The primary tint
            // separates moving from the error-tinted removal icon below.
            Icon(
                imageVector = Icons.Filled.DriveFileMove,
                contentDescription = stringResource(R.string.favorites_change_folder),
                tint = MaterialTheme.colorScheme.primary,
            )
        }

    /** Remove favorite icon */
    internal val removeFavoriteIcon: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Filled.Delete,
                contentDescription = stringResource(R.string.favorites_remove),
                tint = MaterialTheme.colorScheme.error,
            )
        }

    /** Move text */
    internal val moveText: @Composable () -> Unit =
        @Composable {
            Text(stringResource(R.string.favorites_move))
        }

    /** Text button content ("Cancel") */
    internal val cancelMoveButtonText: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.cancel))
        }

    /** Empty content */
    internal val emptyContent: @Composable () -> Unit = {}

    /** Text button content: add icon + new folder label */
    internal val newFolderButtonContent: @Composable RowScope.() -> Unit =
        @Composable {
            // The description is null because the Text beside it already names the action, so
            // accessibility services do not announce it twice.
            Icon(
                imageVector = Icons.Filled.Add,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            // A fixed 4.dp gap separates the 18.dp icon from the label inside the button's row.
            Spacer(Modifier.width(4.dp))
            Text(stringResource(R.string.favorites_new_folder))
        }
}
