/*
 * Holds the fixed composable pieces of the read-later screen as singleton lambdas: the title, the
 * back and clear-all icons, and the clear prompt's title, message and button labels. Each reads
 * only string resources and captures no outside state, so the same instance can be reused instead
 * of a new lambda on each composition.
 */
package com.wordpress.draritec.ui.readlater

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.wordpress.draritec.R

/** ReadLaterScreen 中不捕獲外部狀態的可組合 lambda，以單例保存 */
object ComposableSingletonsReadLaterScreen {
  internal val titleText: @Composable () -> Unit = {
    Text(
      text = stringResource(id = R.string.read_later_title),
      fontWeight = FontWeight.SemiBold
    )
  }

  /**
   * The description comes from a string resource, so accessibility services can announce the
   * button.
   */
  internal val backIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.ArrowBack,
      contentDescription = stringResource(id = R.string.back)
    )
  }

  internal val clearAllIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Filled.DeleteSweep,
      contentDescription = stringResource(id = R.string.clear_all)
    )
  }

  /**
   * Typed as RowScope extensions so they can be passed to button content slots, which run their
   * content in a RowScope.
   */
  internal val clearConfirmText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.confirm))
  }

  internal val clearCancelText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.cancel))
  }

  /**
   * The title and message are plain lambdas, without a receiver, unlike the two button labels
   * above.
   */
  internal val clearTitle: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.read_later_clear_title))
  }

  internal val clearMessage: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.read_later_clear_desc))
  }
}
