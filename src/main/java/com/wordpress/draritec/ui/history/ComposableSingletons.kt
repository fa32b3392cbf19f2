/*
 * Holds composable lambdas for icons and dialog texts tied to deleting and clearing history
 * records, built once inside an object so each caller passes the same lambda instance on every
 * recomposition. Each lambda resolves its string resource when it is composed, so the text follows
 * the current locale. Lambdas with a RowScope receiver fit row-based slots such as button content;
 * the rest fit plain slots such as icons or dialog titles.
 */
package com.wordpress.draritec.ui.history

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.wordpress.draritec.R

/**
 * Lambdas 缓存类，用于避免重复重组
 */
object ComposableSingletons {
    /**
     * HistoryScreen 相关的缓存 lambda
     */
    val cancelSelectionIcon: @Composable () -> Unit = { Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.history_cancel_selection)) }

    /**
     * Same Delete vector as the other delete icons; without size or tint, Icon's default size and
     * the ambient content color apply.
     */
    val deleteSelectedIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Outlined.Delete, contentDescription = stringResource(R.string.history_delete_selected)) }

    /**
     * Shares the ArrowBack vector with the cancel-selection icon, so only the content description
     * tells them apart for accessibility services.
     */
    val backIcon: @Composable () -> Unit = { Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back)) }

    val clearHistoryIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Outlined.Delete, contentDescription = stringResource(R.string.history_clear)) }

    /**
     * 20.dp is smaller than the usual 24.dp icon, and the tint is onSurfaceVariant at 60% alpha,
     * which makes this icon quieter than the others.
     */
    val deleteRecordIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Outlined.Delete, contentDescription = stringResource(R.string.delete), modifier = Modifier.size(20.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)) }

    val deleteRecordTitle: @Composable () -> Unit = { Text(text = stringResource(R.string.history_delete_record)) }

    /**
     * The error color marks the confirm label as destructive; each confirm label here uses it.
     */
    val deleteRecordConfirmText: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.delete), color = MaterialTheme.colorScheme.error) }

    val deleteRecordCancelText: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.cancel)) }

    val deleteSelectedTitle: @Composable () -> Unit = { Text(text = stringResource(R.string.history_delete_selected_record)) }

    val deleteSelectedConfirmText: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.delete), color = MaterialTheme.colorScheme.error) }

    val deleteSelectedCancelText: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.cancel)) }

    val clearHistoryTitle: @Composable () -> Unit = { Text(text = stringResource(R.string.history_clear)) }

    val clearHistoryMessage: @Composable () -> Unit = { Text(text = stringResource(R.string.history_clear_confirm)) }

    /**
     * The confirm label uses its own action string instead of repeating the title's text.
     */
    val clearHistoryConfirmText: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.history_clear_action), color = MaterialTheme.colorScheme.error) }

    /**
     * The three cancel lambdas have identical bodies but stay separate values, one per dialog.
     */
    val clearHistoryCancelText: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.cancel)) }
}
