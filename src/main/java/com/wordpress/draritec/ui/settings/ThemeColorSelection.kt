/*
 * Selection callback that passes the chosen theme color to onSelect and, for the custom choice,
 * also stores the picked color.
 */
package com.wordpress.draritec.ui.settings

import androidx.compose.ui.graphics.Color
import com.wordpress.draritec.util.ThemeColorManager

internal class ThemeColorSelection(
    private val onSelect: (ThemeColorManager.ThemeColor) -> Unit,
    private val color: ThemeColorManager.ThemeColor,
    private val pickedColor: Color
) : () -> Unit {
    override fun invoke() {
        onSelect(color)
        // Other colors leave the stored custom color unchanged.
        if (color == ThemeColorManager.ThemeColor.CUSTOM) {
            ThemeColorManager.setCustomColor(pickedColor)
        }
    }
}
