/*
 * Draws one cell of a theme color grid: the item at the given index is read as a theme color, its
 * swatch color is resolved, and a 64dp rounded clickable box is drawn with a click handler built
 * from onSelect. The constructor holds the list, the active color and the picked custom color, and
 * invoke reads them on each composition.
 */
package com.wordpress.draritec.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.wordpress.draritec.R
import com.wordpress.draritec.util.ThemeColorManager

/**
 * Theme color grid item composable: a rounded color swatch with a check mark when selected.
 */
class ThemeColorItem(
    private val items: List<Any?>,
    private val currentColor: ThemeColorManager.ThemeColor,
    private val pickedColor: Color,
    private val colorMap: Map<ThemeColorManager.ThemeColor, Color>,
    private val onSelect: (ThemeColorManager.ThemeColor) -> Unit
) {
    
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The cast requires every list item to be a ThemeColor; any other value throws
        // ClassCastException.
        val color = items[index] as ThemeColorManager.ThemeColor
        val isSelected = currentColor == color
        
        // CUSTOM shows the picked color, while any color absent from colorMap falls back to the
        // theme's primary color.
        val backgroundColor = when (color) {
            ThemeColorManager.ThemeColor.CUSTOM -> pickedColor
            else -> colorMap[color] ?: MaterialTheme.colorScheme.primary
        }
        
        // Keyed on all three captured values, so a new pickedColor rebuilds the handler and
        // otherwise the same instance is reused across recompositions.
        val onClick = remember(onSelect, color, pickedColor) {
            ThemeColorSelection(onSelect, color, pickedColor)
        }
        
        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(backgroundColor)
                .clickable(
                    onClick = onClick
                ),
            contentAlignment = Alignment.Center
        ) {
            // The check is tinted white whatever the swatch color is.
            if (isSelected) {
                Icon(
                    imageVector = Icons.Outlined.Check,
                    contentDescription = stringResource(R.string.settings_color_selected),
                    modifier = Modifier.size(24.dp),
                    tint = Color.White
                )
            }
        }
    }
}
