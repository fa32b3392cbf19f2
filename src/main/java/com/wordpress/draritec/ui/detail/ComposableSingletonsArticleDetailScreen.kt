package com.wordpress.draritec.ui.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.Comment
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.outlined.CloudDownload
import androidx.compose.material.icons.outlined.OpenInBrowser
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.wordpress.draritec.R

/**
 * Each value here captures no state, so one shared instance is passed on every recomposition, and
 * callers that receive it can be skipped when nothing else changed. The lint suppression covers
 * the backticked names, which break the usual naming rules.
 */
@Suppress("ktlint", "detekt")
internal object `ComposableSingletons$ArticleDetailScreenKt` {
  /**
   * The description is resolved through stringResource at composition, so it follows the current
   * locale and configuration.
   */
  internal val `lambda$377582425`: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.AutoMirrored.Filled.ArrowBack,
          contentDescription = stringResource(id = R.string.back)
      )
  }
  internal val `lambda$_1697357248`: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.Outlined.OpenInBrowser,
          contentDescription = "浏览器打开"
      )
  }
  /**
   * The RowScope receiver matches row-scoped slots such as a Material 3 button's content, so this
   * text can be passed in directly.
   */
  internal val `lambda$929049073`: @Composable RowScope.() -> Unit = {
      Text(
          text = "点击重试"
      )
  }
  /**
   * Share, refresh, comment and back-to-top all use 20.dp, below the 24.dp Icon default. Change
   * them together to keep them the same size.
   */
  internal val `lambda$740317198`: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.Outlined.Share,
          contentDescription = "分享",
          modifier = Modifier.size(20.dp)
      )
  }
  internal val `lambda$1039294597`: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.Outlined.CloudDownload,
          contentDescription = "刷新",
          modifier = Modifier.size(20.dp)
      )
  }
  internal val `lambda$1687522054`: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.AutoMirrored.Outlined.Comment,
          contentDescription = "发表评论",
          modifier = Modifier.size(20.dp)
      )
  }
  internal val `lambda$_1621261300`: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_comment_identity_needed)
      )
  }
  internal val `lambda$1785668459`: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_comment_identity_desc)
      )
  }
  internal val `lambda$_1114807053`: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.go_to_settings)
      )
  }
  /**
   * The cancel label is held in four separate values that read the same string resource. Editing
   * the resource changes all of them; editing one lambda changes only that one.
   */
  internal val `lambda$1404085169`: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.cancel)
      )
  }
  internal val `lambda$_957309197`: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.Filled.ArrowUpward,
          contentDescription = "回到顶部",
          modifier = Modifier.size(20.dp)
      )
  }
  internal val `lambda$1009099354`: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_create_folder)
      )
  }
  internal val `lambda$1544794613`: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_folder_name)
      )
  }
  internal val `lambda$2047443411`: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.create)
      )
  }
  internal val `lambda$_843654699`: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.cancel)
      )
  }
  internal val `lambda$111097329`: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_selected_folder)
      )
  }
  // Empty slot content
  internal val `lambda$_1223666451`: @Composable () -> Unit = {
  }
  internal val `lambda$_1803677652`: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.cancel)
      )
  }
  internal val `lambda$_562396568`: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_comment)
      )
  }
  internal val `lambda$454434040`: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_write_comment)
      )
  }
  internal val `lambda$_1694299396`: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.submit)
      )
  }
  internal val `lambda$_1876741107`: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.cancel)
      )
  }
  internal val `lambda$146930569`: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_protected)
      )
  }
  /**
   * This is a separate instance from the back icon above. Both read the same string, but changing
   * one lambda does not change the other.
   */
  internal val `lambda$1608554217`: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.AutoMirrored.Filled.ArrowBack,
          contentDescription = stringResource(id = R.string.back)
      )
  }
  internal val `lambda$270141189`: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_password_wrong)
      )
  }
  internal val `lambda$_1719246243`: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_password_hint)
      )
  }
  internal val `lambda$1884885171`: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.confirm)
      )
  }
}
