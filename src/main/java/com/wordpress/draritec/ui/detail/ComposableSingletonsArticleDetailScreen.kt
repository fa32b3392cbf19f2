/*
 * Supplies the fixed icon and text slot lambdas for the article detail screen: back, open in
 * browser, share, refresh, comment and back to top icons, and the titles, labels and button texts
 * of the comment identity prompt, folder creation and selection, comment writing and password
 * dialogs. Every member is a val of a composable function type, created once when the object is
 * first used. Labels come either from string resources resolved by stringResource at composition
 * time or from fixed literals. Values typed RowScope.() -> Unit match the content slot of
 * Material3 buttons; the others fit plain slots such as icons, titles and text field labels.
 */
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
 * callers that receive it can be skipped when nothing else changed.
 */
internal object ComposableSingletonsArticleDetailScreen {
  /**
   * The description is read through stringResource at each composition, so it follows the current
   * locale, and the AutoMirrored arrow flips under right-to-left layout. The icon keeps Icon's
   * default 24 dp size, unlike the 20 dp action icons below.
   */
  internal val backIcon: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.AutoMirrored.Filled.ArrowBack,
          contentDescription = stringResource(id = R.string.back)
      )
  }
  /**
   * The content description is a fixed literal rather than a resource, so accessibility services
   * read the same text under every locale.
   */
  internal val openInBrowserIcon: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.Outlined.OpenInBrowser,
          contentDescription = "浏览器打开"
      )
  }
  /**
   * The RowScope receiver lets this lambda be passed straight in as a button's content slot. The
   * literal label stays the same under every locale.
   */
  internal val retryText: @Composable RowScope.() -> Unit = {
      Text(
          text = "点击重试"
      )
  }
  /**
   * Share, refresh, comment and back to top each set an explicit 20 dp size, which is smaller than
   * Icon's default 24 dp.
   */
  internal val shareIcon: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.Outlined.Share,
          contentDescription = "分享",
          modifier = Modifier.size(20.dp)
      )
  }
  internal val refreshIcon: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.Outlined.CloudDownload,
          contentDescription = "刷新",
          modifier = Modifier.size(20.dp)
      )
  }
  internal val commentIcon: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.AutoMirrored.Outlined.Comment,
          contentDescription = "发表评论",
          modifier = Modifier.size(20.dp)
      )
  }
  /**
   * The title and body both read resources at composition, so after a locale change they update on
   * the next recomposition.
   */
  internal val identityNeededTitle: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_comment_identity_needed)
      )
  }
  internal val identityNeededText: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_comment_identity_desc)
      )
  }
  /**
   * All four cancel labels read R.string.cancel, but each dialog gets its own instance. One
   * dialog's label can therefore change without touching the others.
   */
  internal val goToSettingsText: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.go_to_settings)
      )
  }
  internal val identityCancelText: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.cancel)
      )
  }
  internal val backToTopIcon: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.Filled.ArrowUpward,
          contentDescription = "回到顶部",
          modifier = Modifier.size(20.dp)
      )
  }
  internal val createFolderTitle: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_create_folder)
      )
  }
  internal val folderNameLabel: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_folder_name)
      )
  }
  internal val createText: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.create)
      )
  }
  internal val createFolderCancelText: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.cancel)
      )
  }
  internal val selectFolderTitle: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_selected_folder)
      )
  }
  // Empty slot content
  internal val emptyContent: @Composable () -> Unit = {
  }
  internal val selectFolderCancelText: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.cancel)
      )
  }
  internal val commentTitle: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_comment)
      )
  }
  internal val writeCommentLabel: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_write_comment)
      )
  }
  internal val submitText: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.submit)
      )
  }
  internal val commentCancelText: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.cancel)
      )
  }
  internal val protectedTitle: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_protected)
      )
  }
  /**
   * This has the same icon and description as backIcon but is held as a separate instance, so
   * editing one does not change the other.
   */
  internal val loadingBackIcon: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.AutoMirrored.Filled.ArrowBack,
          contentDescription = stringResource(id = R.string.back)
      )
  }
  /**
   * It sets no color or style of its own, so it takes the surrounding content color and text style
   * from wherever it is placed.
   */
  internal val passwordWrongText: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_password_wrong)
      )
  }
  internal val passwordLabel: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.detail_password_hint)
      )
  }
  /**
   * This button-content lambda reads R.string.confirm, a separate resource from the create and
   * submit labels.
   */
  internal val confirmText: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.confirm)
      )
  }
}
