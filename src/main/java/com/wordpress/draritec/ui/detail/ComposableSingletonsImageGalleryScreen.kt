/*
 * Holds the gallery's close icon as a lambda created once with the object.
 */
package com.wordpress.draritec.ui.detail

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsImageGalleryScreen {
  /**
   * The tint is fixed to white instead of following the content color, so theme changes do not
   * affect it. Its 28 dp size exceeds Icon's 24 dp default.
   */
  internal val closeIcon: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.Filled.Close,
          contentDescription = "关闭",
          modifier = Modifier.size(28.dp),
          tint = Color.White
      )
  }
}
