/*
 * Declares fixed Compose Color constants, one group per name prefix, plus presetThemeColors, which
 * maps the numbers 1 to 7 to ThemeColorData entries of eight colors each. Within each group, names
 * follow the Material 3 ColorScheme slots, and each onX value is the content color drawn over X.
 * Every literal is read as 0xAARRGGBB, so the leading FF makes each color fully opaque. Groups
 * never refer to each other: shared shades are repeated as literals. Preset 1, for example,
 * repeats the four md_light_ primary values and then the four md_dark_ ones, so editing one copy
 * leaves the others unchanged.
 */
package com.wordpress.draritec.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * 默认主题颜色 - Material Design 3 Light
 */
val md_light_primary = Color(0xFF1565C0)
/**
 * Each on-color pairs with the base value above it, and this pairing holds in every group below.
 * Changing a base color therefore means rechecking its on-color for contrast.
 */
val md_light_onPrimary = Color(0xFFFFFFFF)
val md_light_primaryContainer = Color(0xFFD1E4FF)
val md_light_onPrimaryContainer = Color(0xFF001D36)
val md_light_secondary = Color(0xFF535F70)
val md_light_onSecondary = Color(0xFFFFFFFF)
val md_light_secondaryContainer = Color(0xFFD7E3F7)
val md_light_onSecondaryContainer = Color(0xFF101C2B)
val md_light_tertiary = Color(0xFF6B5778)
val md_light_onTertiary = Color(0xFFFFFFFF)
val md_light_tertiaryContainer = Color(0xFFF2DAFF)
val md_light_onTertiaryContainer = Color(0xFF251431)
val md_light_error = Color(0xFFBA1A1A)
val md_light_onError = Color(0xFFFFFFFF)
val md_light_background = Color(0xFFFDFBFF)
val md_light_onBackground = Color(0xFF1A1C1E)
/**
 * Surface repeats the background literal exactly, so in this set only surfaceVariant sets panels
 * apart from the page.
 */
val md_light_surface = Color(0xFFFDFBFF)
val md_light_onSurface = Color(0xFF1A1C1E)
val md_light_surfaceVariant = Color(0xFFDFE2EB)
val md_light_onSurfaceVariant = Color(0xFF43474E)
val md_light_outline = Color(0xFF73777F)

/**
 * 默认主题颜色 - Material Design 3 Dark
 */
val md_dark_primary = Color(0xFFA0CAFD)
/**
 * The dark set inverts the light set's tone order: primary is now the pale shade and onPrimary the
 * deep one. md_dark_onPrimaryContainer also reuses the md_light_primaryContainer literal.
 */
val md_dark_onPrimary = Color(0xFF003258)
val md_dark_primaryContainer = Color(0xFF00497D)
val md_dark_onPrimaryContainer = Color(0xFFD1E4FF)
val md_dark_secondary = Color(0xFFBBC7DB)
val md_dark_onSecondary = Color(0xFF253140)
val md_dark_secondaryContainer = Color(0xFF3B4858)
val md_dark_onSecondaryContainer = Color(0xFFD7E3F7)
val md_dark_tertiary = Color(0xFFD6BEE4)
val md_dark_onTertiary = Color(0xFF3B2948)
val md_dark_tertiaryContainer = Color(0xFF523F5F)
val md_dark_onTertiaryContainer = Color(0xFFF2DAFF)
val md_dark_error = Color(0xFFFFB4AB)
val md_dark_onError = Color(0xFF690005)
/**
 * Background and surface share the literal that the light set uses for onBackground and onSurface.
 */
val md_dark_background = Color(0xFF1A1C1E)
val md_dark_onBackground = Color(0xFFE2E2E6)
val md_dark_surface = Color(0xFF1A1C1E)
val md_dark_onSurface = Color(0xFFE2E2E6)
val md_dark_surfaceVariant = Color(0xFF43474E)
val md_dark_onSurfaceVariant = Color(0xFFC3C7CF)
val md_dark_outline = Color(0xFF8D9199)

/**
 * AMOLED 黑色主题颜色
 */
val md_amoled_background = Color(0xFF000000)
/**
 * The AMOLED group fills only the neutral slots. Its on-colors copy md_dark_onBackground,
 * md_dark_onSurface and md_dark_onSurfaceVariant, so text contrast matches the dark set while the
 * fill becomes pure black.
 */
val md_amoled_onBackground = Color(0xFFE2E2E6)
val md_amoled_surface = Color(0xFF000000)
val md_amoled_onSurface = Color(0xFFE2E2E6)
/**
 * surfaceVariant is a near-black gray rather than black, so variant panels stay distinguishable
 * from the 0xFF000000 surface.
 */
val md_amoled_surfaceVariant = Color(0xFF1A1A1A)
val md_amoled_onSurfaceVariant = Color(0xFFC3C7CF)
val md_amoled_outline = Color(0xFF5A5A5A)

/**
 * 预设主题配色方案
 */
val presetThemeColors = mapOf(
    1 to ThemeColorData( // 默认蓝色
        Color(0xFF1565C0),
        Color(0xFFFFFFFF),
        Color(0xFFD1E4FF),
        Color(0xFF001D36),
        Color(0xFFA0CAFD),
        Color(0xFF003258),
        Color(0xFF00497D),
        Color(0xFFD1E4FF)
    ),
    2 to ThemeColorData( // 翠绿色
        Color(0xFF006B5E),
        Color(0xFFFFFFFF),
        Color(0xFF7AF8E3),
        Color(0xFF00201B),
        Color(0xFF54DBC8),
        Color(0xFF003730),
        Color(0xFF005047),
        Color(0xFF7AF8E3)
    ),
    3 to ThemeColorData( // 绿色
        Color(0xFF3A6A1E),
        Color(0xFFFFFFFF),
        Color(0xFFBBF397),
        Color(0xFF082100),
        Color(0xFFA0D676),
        Color(0xFF0D3900),
        Color(0xFF225107),
        Color(0xFFBBF397)
    ),
    4 to ThemeColorData( // 橙色
        Color(0xFF8B5000),
        Color(0xFFFFFFFF),
        Color(0xFFFFDCBE),
        Color(0xFF2D1600),
        Color(0xFFFFB86C),
        Color(0xFF4A2800),
        Color(0xFF6A3C00),
        Color(0xFFFFDCBE)
    ),
    5 to ThemeColorData( // 红色
        Color(0xFFBA1A1A),
        Color(0xFFFFFFFF),
        Color(0xFFFFDAD6),
        Color(0xFF410002),
        Color(0xFFFFB4AB),
        Color(0xFF690005),
        Color(0xFF93000A),
        Color(0xFFFFDAD6)
    ),
    6 to ThemeColorData( // 紫色
        Color(0xFF6750A4),
        Color(0xFFFFFFFF),
        Color(0xFFEADDFF),
        Color(0xFF21005D),
        Color(0xFFCFBCFF),
        Color(0xFF381E72),
        Color(0xFF4F378B),
        Color(0xFFEADDFF)
    ),
    7 to ThemeColorData( // 玫瑰色
        Color(0xFF984061),
        Color(0xFFFFFFFF),
        Color(0xFFFFD8E4),
        Color(0xFF3E001D),
        Color(0xFFFFB1C8),
        Color(0xFF5E1132),
        Color(0xFF7C2843),
        Color(0xFFFFD8E4)
    )
)

/**
 * Smartisan OS 配色方案
 */

// Smartisan 品牌色
val SmSmartisan_primary = Color(0xFFE8A64E)            // 金色
/**
 * SmSmartisan_ is a dark palette: onPrimary is near-black over a bright primary, and background,
 * surface and all three containers are low-luminance tones.
 */
val SmSmartisan_onPrimary = Color(0xFF1A1A1A)          // 深灰
val SmSmartisan_primaryContainer = Color(0xFF3D3225)   // 深棕色
val SmSmartisan_onPrimaryContainer = Color(0xFFE8D5B5)

val SmSmartisan_secondary = Color(0xFF8B7355)          // 棕色
val SmSmartisan_onSecondary = Color(0xFFFFFFFF)
val SmSmartisan_secondaryContainer = Color(0xFF2E261E) // 深棕灰
val SmSmartisan_onSecondaryContainer = Color(0xFFD4C4A8)

val SmSmartisan_tertiary = Color(0xFFC75B3A)           // 铁锈红
val SmSmartisan_onTertiary = Color(0xFFFFFFFF)
val SmSmartisan_tertiaryContainer = Color(0xFF3A2018)  // 深红棕
val SmSmartisan_onTertiaryContainer = Color(0xFFFFCDB8)

// 背景与基础色
val SmSmartisan_error = Color(0xFFE57373)
val SmSmartisan_onError = Color(0xFF1A1A1A)

/**
 * Neutral layers get lighter from background to surface to surfaceVariant, and that step is what
 * separates stacked panels in this group.
 */
val SmSmartisan_background = Color(0xFF1C1815)
val SmSmartisan_onBackground = Color(0xFFE8DCC8)

val SmSmartisan_surface = Color(0xFF2A2420)
val SmSmartisan_onSurface = Color(0xFFE8DCC8)

val SmSmartisan_surfaceVariant = Color(0xFF342E28)
val SmSmartisan_onSurfaceVariant = Color(0xFFB8A890)

val SmSmartisan_outline = Color(0xFF5A4E42)
/**
 * The md_ groups have no outlineVariant slot; here it is darker than outline.
 */
val SmSmartisan_outlineVariant = Color(0xFF3E3630)

// ==========================================
// SmLight (浅色主题)
// ==========================================
val SmLight_primary = Color(0xFFB8860B)            // 暗金色
/**
 * SmLight_ repeats the SmSmartisan_ secondary, onSecondary, tertiary and onTertiary literals, and
 * several of its on-colors reuse SmSmartisan_ fills. For example, onPrimaryContainer equals
 * SmSmartisan_primaryContainer.
 */
val SmLight_onPrimary = Color(0xFFFFFFFF)
val SmLight_primaryContainer = Color(0xFFF5E6C8)   // 奶黄色
val SmLight_onPrimaryContainer = Color(0xFF3D3225)

val SmLight_secondary = Color(0xFF8B7355)          // 棕色
val SmLight_onSecondary = Color(0xFFFFFFFF)
val SmLight_secondaryContainer = Color(0xFFF0E4D0)
val SmLight_onSecondaryContainer = Color(0xFF3E3630)

val SmLight_tertiary = Color(0xFFC75B3A)           // 铁锈红
val SmLight_onTertiary = Color(0xFFFFFFFF)
val SmLight_tertiaryContainer = Color(0xFFFFDBC8)
val SmLight_onTertiaryContainer = Color(0xFF3A2018)

// 经典暖灰白背景
val SmLight_error = Color(0xFFD32F2F)
val SmLight_onError = Color(0xFFFFFFFF)

/**
 * The layer order is the reverse of SmSmartisan_: surface is lighter than background, so raised
 * panels read brighter than the page.
 */
val SmLight_background = Color(0xFFF5F0E8)
val SmLight_onBackground = Color(0xFF2A2420)

val SmLight_surface = Color(0xFFFFFBF5)            // 很雪白
val SmLight_onSurface = Color(0xFF2A2420)

val SmLight_surfaceVariant = Color(0xFFEDE4D4)
val SmLight_onSurfaceVariant = Color(0xFF5A4E42)

/**
 * outline and outlineVariant copy SmSmartisan_onSurfaceVariant and
 * SmSmartisan_onSecondaryContainer.
 */
val SmLight_outline = Color(0xFFB8A890)
val SmLight_outlineVariant = Color(0xFFD4C4A8)

/**
 * iOS 6 配色方案
 */

// iOS 6 蓝色 (系统强调色)
val Ios6_primary = Color(0xFF007AFF)               // iOS 蓝
val Ios6_onPrimary = Color(0xFFFFFFFF)
val Ios6_primaryContainer = Color(0xFFD1E5FF)      // 浅蓝
/**
 * Ios6_onPrimaryContainer and Ios6_onSecondaryContainer share one literal.
 */
val Ios6_onPrimaryContainer = Color(0xFF003D7A)

// iOS 6 辅助色
val Ios6_secondary = Color(0xFF5AC8FA)             // 浅蓝色 (Tint color)
/**
 * onSecondary is a dark blue, not white, because secondary is light enough that white content
 * would have weak contrast.
 */
val Ios6_onSecondary = Color(0xFF003366)
val Ios6_secondaryContainer = Color(0xFFE8F4FD)
val Ios6_onSecondaryContainer = Color(0xFF003D7A)

// iOS 6 强调色
val Ios6_tertiary = Color(0xFF4CD964)              // 绿色
val Ios6_onTertiary = Color(0xFF003300)
val Ios6_tertiaryContainer = Color(0xFFD4F5DE)
val Ios6_onTertiaryContainer = Color(0xFF004D14)

// iOS 6 错误色 (警告)
val Ios6_error = Color(0xFFFF3B30)                 // 红色
val Ios6_onError = Color(0xFFFFFFFF)

// iOS 6 背景
val Ios6_background = Color(0xFFD5D5D5)            // 浅灰色背景
/**
 * Ios6_background is darker than both Ios6_surface and Ios6_surfaceVariant, so surfaces read as
 * lighter cards on a gray page.
 */
val Ios6_onBackground = Color(0xFF1C1C1E)

val Ios6_surface = Color(0xFFF2F2F7)               // 浅灰表面
val Ios6_onSurface = Color(0xFF1C1C1E)

val Ios6_surfaceVariant = Color(0xFFE5E5EA)        // 浅灰表面变体
val Ios6_onSurfaceVariant = Color(0xFF636366)

val Ios6_outline = Color(0xFFC6C6C8)               // 灰色边框
val Ios6_outlineVariant = Color(0xFFD1D1D6)

// iOS 6 深色变体
val Ios6Dark_primary = Color(0xFF1C69D4)           // iOS 蓝 (暗化)
/**
 * The Ios6Dark_ prefix defines only primary, primaryContainer and neutral slots; it has no
 * secondary, tertiary or error values.
 */
val Ios6Dark_onPrimary = Color(0xFFFFFFFF)
val Ios6Dark_primaryContainer = Color(0xFF0D3B6E)  // 深蓝色
val Ios6Dark_onPrimaryContainer = Color(0xFFB8D8FF)

/**
 * Ios6Dark_background reuses the Ios6_onBackground literal, and Ios6Dark_onBackground reuses
 * Ios6_surface, a straight swap of page and text tones.
 */
val Ios6Dark_background = Color(0xFF1C1C1E)        // 深灰 (iOS 黑色)
val Ios6Dark_onBackground = Color(0xFFF2F2F7)

val Ios6Dark_surface = Color(0xFF2C2C2E)           // 深灰表面
val Ios6Dark_onSurface = Color(0xFFF2F2F7)

val Ios6Dark_surfaceVariant = Color(0xFF3A3A3C)    // 灰色表面
val Ios6Dark_onSurfaceVariant = Color(0xFFAEAEB2)

val Ios6Dark_outline = Color(0xFF48484A)           // 灰色边框 (暗)
val Ios6Dark_outlineVariant = Color(0xFF636366)

/**
 * HyperOS 配色方案
 */

// HyperOS 主色
val HyperOS_primary = Color(0xFFFF6A00)            // 橙色
val HyperOS_onPrimary = Color(0xFFFFFFFF)
val HyperOS_primaryContainer = Color(0xFFFFF0E6)   // 浅橙
val HyperOS_onPrimaryContainer = Color(0xFF331A00)

// HyperOS 辅助色
val HyperOS_secondary = Color(0xFF545F70)          // 灰蓝
val HyperOS_onSecondary = Color(0xFFFFFFFF)
val HyperOS_secondaryContainer = Color(0xFFD8E3F8) // 浅灰蓝
val HyperOS_onSecondaryContainer = Color(0xFF101C2B)

// HyperOS 强调色
val HyperOS_tertiary = Color(0xFF6B5778)           // 紫色
/**
 * The HyperOS_ tertiary block repeats md_light_tertiary, onTertiary, tertiaryContainer and
 * onTertiaryContainer exactly, and HyperOS_error matches md_light_error.
 */
val HyperOS_onTertiary = Color(0xFFFFFFFF)
val HyperOS_tertiaryContainer = Color(0xFFF2DAFF)  // 浅紫
val HyperOS_onTertiaryContainer = Color(0xFF251431)

// HyperOS 错误色
val HyperOS_error = Color(0xFFBA1A1A)              // 红色
val HyperOS_onError = Color(0xFFFFFFFF)

// HyperOS 背景
val HyperOS_background = Color(0xFFF7F7F7)         // 浅灰
/**
 * HyperOS_background is a light gray under a pure white surface, so surfaces are the brightest
 * layer here.
 */
val HyperOS_onBackground = Color(0xFF1A1C1E)

// HyperOS 表面
val HyperOS_surface = Color(0xFFFFFFFF)            // 纯净白底
val HyperOS_onSurface = Color(0xFF1A1C1E)

// HyperOS 表面变体
val HyperOS_surfaceVariant = Color(0xFFF0F0F0)     // 浅灰
val HyperOS_onSurfaceVariant = Color(0xFF44474E)

// HyperOS 边框与分隔线
val HyperOS_outline = Color(0xFFC4C6D0)            // 灰色
val HyperOS_outlineVariant = Color(0xFFE0E2EA)

/**
 * HyperOS 深色变体
 */
val HyperOSDark_primary = Color(0xFFFF8533)         // 调亮的橙色
/**
 * HyperOSDark_onPrimary reuses the HyperOS_onPrimaryContainer literal. Like Ios6Dark_, this prefix
 * covers only the primary and neutral slots.
 */
val HyperOSDark_onPrimary = Color(0xFF331A00)
val HyperOSDark_primaryContainer = Color(0xFF7A3500)
val HyperOSDark_onPrimaryContainer = Color(0xFFFFDBC8)

/**
 * Background and onBackground repeat the md_dark_ values, while surface and surfaceVariant are
 * this group's own lighter steps.
 */
val HyperOSDark_background = Color(0xFF1A1C1E)      // 深灰底
val HyperOSDark_onBackground = Color(0xFFE2E2E6)

val HyperOSDark_surface = Color(0xFF232326)        // 深灰表面
val HyperOSDark_onSurface = Color(0xFFE2E2E6)

val HyperOSDark_surfaceVariant = Color(0xFF2E2F33)   // 深色表面变体
val HyperOSDark_onSurfaceVariant = Color(0xFFC3C6CF)

val HyperOSDark_outline = Color(0xFF8D8F99)         // 灰色分隔线
/**
 * outlineVariant repeats the HyperOS_onSurfaceVariant literal and is darker than outline.
 */
val HyperOSDark_outlineVariant = Color(0xFF44474E)
