/*
 * Builds the navigation drawer's content and resolves its colors from the current theme mode. Each
 * color is picked per mode, with the Smartisan and iOS 6 modes overriding the Material color
 * scheme. In skeuomorphic Smartisan mode, a dotted texture canvas is drawn under a scrolling
 * column. The column holds a gradient header, an "All Posts" entry, one entry per category, and
 * entries driven by the drawer config. Every click is reported through two callbacks: one carries
 * a category id, or null for all posts, and the other carries a string key.
 */
package com.wordpress.draritec.ui.drawer

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Article
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.wordpress.draritec.R
import com.wordpress.draritec.data.model.Category
import com.wordpress.draritec.ui.theme.Ios6_background
import com.wordpress.draritec.ui.theme.Ios6_onSurface
import com.wordpress.draritec.ui.theme.Ios6_onSurfaceVariant
import com.wordpress.draritec.ui.theme.Ios6_primary
import com.wordpress.draritec.ui.theme.SmSmartisan_background
import com.wordpress.draritec.ui.theme.SmSmartisan_onSurface
import com.wordpress.draritec.ui.theme.SmSmartisan_onSurfaceVariant
import com.wordpress.draritec.ui.theme.SmSmartisan_outlineVariant
import com.wordpress.draritec.ui.theme.currentThemeMode
import com.wordpress.draritec.ui.theme.isSkeuomorphic
import com.wordpress.draritec.util.DrawerConfigManager
import com.wordpress.draritec.util.ThemeManager.ThemeMode

/**
 * Picks the drawer background with the same three-way split that AppDrawerContent uses for its
 * foreground colors. AppDrawerContent sets no background of its own.
 */
@Composable
fun drawerBackgroundColor(): Color {
    return when (currentThemeMode()) {
        ThemeMode.SMARTISAN_OS -> SmSmartisan_background
        ThemeMode.IOS6 -> Ios6_background
        else -> MaterialTheme.colorScheme.surface
    }
}

/**
 * onSelectCategory gets null for "All Posts" and the category id for a category row.
 * onSelectStatic gets "all", the category id as text, or a config item key.
 */
@Composable
fun AppDrawerContent(
    categories: List<Category>,
    onSelectCategory: (categoryId: Int?) -> Unit,
    onSelectStatic: (key: String) -> Unit
) {
    // The theme is read once per composition, and every color below derives from it, so a theme
    // change recomposes the drawer with a consistent set.
    val theme = currentThemeMode()
    val skeuomorphic = theme.isSkeuomorphic
    val drawerOnSurface = when (theme) {
        ThemeMode.SMARTISAN_OS -> SmSmartisan_onSurface
        ThemeMode.IOS6 -> Ios6_onSurface
        else -> MaterialTheme.colorScheme.onSurface
    }
    val drawerOnSurfaceVariant = when (theme) {
        ThemeMode.SMARTISAN_OS -> SmSmartisan_onSurfaceVariant
        ThemeMode.IOS6 -> Ios6_onSurfaceVariant
        else -> MaterialTheme.colorScheme.onSurfaceVariant
    }
    val drawerOutlineVariant = when (theme) {
        ThemeMode.SMARTISAN_OS -> SmSmartisan_outlineVariant
        ThemeMode.IOS6 -> Color(0xFFC6C6C8)
        else -> MaterialTheme.colorScheme.outlineVariant
    }
    val gradientBrush = when (theme) {
        ThemeMode.SMARTISAN_OS -> Brush.horizontalGradient(listOf(Color(0xFF5A4E42), Color(0xFF3E3630)))
        ThemeMode.IOS6 -> Brush.horizontalGradient(listOf(Ios6_primary, Color(0xFF5856D6)))
        else -> Brush.horizontalGradient(listOf(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.tertiary))
    }
    // Selected and unselected colors are identical, and every item below passes selected = false,
    // so only the transparent unselected container is ever shown.
    val drawerItemColors = NavigationDrawerItemDefaults.colors(
        selectedContainerColor = drawerOnSurface.copy(alpha = 0.1f),
        unselectedContainerColor = Color.Transparent,
        selectedIconColor = drawerOnSurface,
        unselectedIconColor = drawerOnSurface,
        selectedTextColor = drawerOnSurface,
        unselectedTextColor = drawerOnSurface
    )

    // The Box stacks the optional texture canvas beneath the scrolling column, which is drawn on
    // top.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The texture is drawn only when the mode is Smartisan and it counts as skeuomorphic.
        // Other modes get no canvas at all.
        if (skeuomorphic && theme == ThemeMode.SMARTISAN_OS) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                val w = size.width; val h = size.height
                // The spacing is 6dp converted to pixels, so the dot count scales with screen
                // density rather than staying fixed.
                val step = 6.dp.toPx()
                var x = 0f
                while (x < w) { var y = 0f
                    while (y < h) {
                        // The seed comes only from the grid position, so each redraw puts every
                        // dot in the same place. For example, at x = 6 and y = 12 the seed is 162.
                        // That gives jx = -0.3 * step, vy = 0, r = 1.5 and alpha = 0.08.
                        val seed = (x * 13 + y * 7).toInt()
                        // Slight horizontal jitter for sub-pixel stagger
                        val jx = ((seed % 3) - 1) * step * 0.3f
                        // Vertical offset varies with the seed
                        val vy = ((seed % 5) - 2) * step * 0.20f
                        // Varying radius (1.5~3.5px)
                        val r = 1.5f + (seed % 3)
                        // Subtle brightness variation (α 0.06~0.13)
                        val alpha = 0.06f + (seed % 8) * 0.01f
                        // Each dot uses one base color, with its alpha replaced by the per-seed
                        // value, and is drawn at the jittered grid point.
                        drawCircle(
                            Color(0xFF342E28).copy(alpha = alpha),
                            r,
                            Offset(x + jx, y + vy)
                        )
                        // The inner loop walks the column downward until it reaches the canvas
                        // height.
                        y += step }
                    // The outer loop steps to the next column after the inner loop finishes, so
                    // the grid is filled column by column.
                    x += step }
            }
        }
        // The padding comes after verticalScroll, so it applies inside the scrolled content and
        // scrolls away with it rather than staying fixed at the edges.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header with gradient background
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp)
                    .padding(horizontal = 20.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(gradientBrush),
                contentAlignment = Alignment.Center
            ) {
                // The two header texts are stacked and centered horizontally inside the gradient
                // box.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = "",
                        style = MaterialTheme.typography.titleLarge,
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold
                    )
                    Text(
                        text = "",
                        style = MaterialTheme.typography.labelLarge,
                        color = Color.White.copy(alpha = 0.8f)
                    )
                }
            }

            // Separates the header from the first drawer entry.
            Spacer(Modifier.height(8.dp))

            // "All Posts" first clears the category filter with null and then sends the "all" key.
            // Both callbacks fire in that order on each click.
            NavigationDrawerItem(
                label = { Text("All Posts") },
                selected = false,
                onClick = { onSelectCategory(null); onSelectStatic("all") },
                modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
                icon = { Icon(Icons.AutoMirrored.Filled.Article, contentDescription = null) },
                colors = drawerItemColors
            )

            // The divider takes the per-theme outline color, so it matches the texture mode
            // instead of the default Material outline.
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = drawerOutlineVariant
            )

            // Category section label
            Text(
                text = LocalContext.current.getString(R.string.drawer_categories),
                style = MaterialTheme.typography.labelLarge,
                color = drawerOnSurfaceVariant,
                modifier = Modifier.padding(start = 28.dp, top = 4.dp, bottom = 4.dp)
            )

            // One row is emitted per category in list order. An empty list leaves just the section
            // label between the two dividers. A click sends the id and then the same id rendered
            // as text through onSelectStatic.
            categories.forEach { category ->
                NavigationDrawerItem(
                    label = { Text("${category.name} (${category.count})") },
                    selected = false,
                    onClick = {
                        onSelectCategory(category.id)
                        onSelectStatic("${category.id}")
                    },
                    modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
                    icon = { Icon(Icons.Default.Folder, contentDescription = null) },
                    colors = drawerItemColors
                )
            }

            // This second divider separates the category rows from the config-driven entries.
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = drawerOutlineVariant
            )

            // Static drawer items — dynamic from config
            val drawerConfigItems by DrawerConfigManager.items.collectAsState()
            // The context is read here, in composable scope, so the label lambdas can resolve
            // string resources from it.
            val ctx = LocalContext.current
            // Because items is collected as state, any change to the config list recomposes this
            // section. Entries keep the list's order.
            drawerConfigItems.forEach { configItem ->
                if (!configItem.visible) return@forEach
                // Keys without metadata are skipped silently, as are hidden items, so neither
                // produces an empty row.
                val meta = DrawerConfigManager.getConfigMeta(configItem.key) ?: return@forEach
                // A click passes only the item's key, leaving the category selection unchanged.
                NavigationDrawerItem(
                    label = { Text(ctx.getString(meta.labelRes)) },
                    selected = false,
                    onClick = { onSelectStatic(configItem.key) },
                    modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
                    icon = { Icon(meta.icon, contentDescription = null) },
                    colors = drawerItemColors
                )
            }
        }
    }
}
