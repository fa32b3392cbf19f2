/*
 * Supplies the hint, search icon, previous and next match arrows and close icon for the article
 * search bar as lambdas created once with the object. The hint and the search description come
 * from string resources. The arrows and close icon use fixed literal descriptions that do not
 * change with locale.
 */
package com.wordpress.draritec.ui.detail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.wordpress.draritec.R

/**
 * These are state-free composable lambdas for the search bar, so each instance is reused across
 * recompositions.
 */
internal object ComposableSingletonsArticleSearchBar {
  /**
   * It carries no style of its own, so it takes whatever text style and color its slot provides.
   */
  internal val searchHint: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.search_content_hint)
      )
  }
  internal val searchIcon: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.Default.Search,
          contentDescription = stringResource(id = R.string.search)
      )
  }
  /**
   * AutoMirrored arrows swap direction under right-to-left layout, so the previous arrow always
   * points toward the start edge.
   */
  internal val previousMatchIcon: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
          contentDescription = "上一个"
      )
  }
  internal val nextMatchIcon: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
          contentDescription = "下一个"
      )
  }
  internal val closeIcon: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.Default.Close,
          contentDescription = "关闭"
      )
  }
}
