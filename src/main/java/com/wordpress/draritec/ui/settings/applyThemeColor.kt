package com.wordpress.draritec.ui.settings

import com.wordpress.draritec.util.ThemeColorManager

/**
 * Applies the chosen color first, then dismisses the picker sheet.
 */
internal fun applyThemeColor(color: ThemeColorManager.ThemeColor, showColorSheet: androidx.compose.runtime.MutableState<Boolean>) {
    ThemeColorManager.setThemeColor(color)
    showColorSheet.value = false
}
