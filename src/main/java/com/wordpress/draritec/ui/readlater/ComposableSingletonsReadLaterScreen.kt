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
object ComposableSingletonsReadLaterScreenKt {
  /**
   * stringResource resolves when composed, so these texts follow the current locale and
   * configuration.
   */
  internal val lambdaNeg1362703650: @Composable () -> Unit = {
    Text(
      text = stringResource(id = R.string.read_later_title),
      fontWeight = FontWeight.SemiBold
    )
  }

  internal val lambdaNeg334447746: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.ArrowBack,
      contentDescription = stringResource(id = R.string.back)
    )
  }

  /**
   * The description gives screen readers a label for the clear-all icon.
   */
  internal val lambdaNeg1927289488: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Filled.DeleteSweep,
      contentDescription = stringResource(id = R.string.clear_all)
    )
  }

  /**
   * The RowScope receiver matches the content-slot type of Material3 buttons.
   */
  internal val lambda1173011688: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.confirm))
  }

  internal val lambdaNeg614858134: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.cancel))
  }

  internal val lambda1644297391: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.read_later_clear_title))
  }

  internal val lambdaVal750362480: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.read_later_clear_desc))
  }
}
