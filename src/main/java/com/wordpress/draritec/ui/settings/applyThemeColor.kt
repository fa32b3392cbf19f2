/*
 * Applies the chosen theme color globally, then hides the color sheet by setting its visibility
 * flag to false.
 */
package com.wordpress.draritec.ui.settings

import androidx.compose.runtime.MutableState
import com.wordpress.draritec.util.ThemeColorManager

internal fun applyThemeColor(color: ThemeColorManager.ThemeColor, showColorSheet: MutableState<Boolean>) {
    ThemeColorManager.setThemeColor(color)
    showColorSheet.value = false
}
