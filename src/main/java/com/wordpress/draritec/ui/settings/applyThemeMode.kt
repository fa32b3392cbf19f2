/*
 * Applies the chosen theme mode globally and then closes the theme sheet.
 */
package com.wordpress.draritec.ui.settings

import androidx.compose.runtime.MutableState
import com.wordpress.draritec.util.ThemeManager

internal fun applyThemeMode(mode: ThemeManager.ThemeMode, showThemeSheet: MutableState<Boolean>) {
    ThemeManager.setThemeMode(mode)
    showThemeSheet.value = false
}
