/*
 * Turns the user's theme choices into the Material 3 colour scheme the app draws with, and draws
 * the textured backdrop of the skeuomorphic modes. MZTheme observes the mode from ThemeManager and
 * the theme colour and custom colour from ThemeColorManager, so a change to any of them recomposes
 * it with a new scheme. It then takes one of two paths: wallpaper colours from the platform, or
 * colorSchemeFor, which starts from baseColorScheme and overlays preset or custom primary roles
 * with withThemeColor. SkeuomorphicBackground reads the scheme MZTheme provides, so it belongs
 * inside MZTheme's content.
 */
package com.wordpress.draritec.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import com.wordpress.draritec.util.ThemeColorManager
import com.wordpress.draritec.util.ThemeColorManager.ThemeColor
import com.wordpress.draritec.util.ThemeManager
import com.wordpress.draritec.util.ThemeManager.ThemeMode

/**
 * 主题色的主色角色：浅色方案四个，深色方案四个，与 presetThemeColors 的顺序一致。
 */
data class ThemeColorData(
    val primary: Color,
    val onPrimary: Color,
    val primaryContainer: Color,
    val onPrimaryContainer: Color,
    val darkPrimary: Color,
    val darkOnPrimary: Color,
    val darkPrimaryContainer: Color,
    val darkOnPrimaryContainer: Color
)

/** SmartisanOS, iOS 6 and HyperOS draw their own skeuomorphic surfaces. */
fun isSkeuomorphic(mode: ThemeMode): Boolean =
    mode == ThemeMode.SMARTISAN_OS || mode == ThemeMode.IOS6 || mode == ThemeMode.HYPER_OS

/**
 * Extension-property form of the function above, for call sites that read mode.isSkeuomorphic.
 */
val ThemeMode.isSkeuomorphic: Boolean
    /**
     * The getter of an "is" property compiles to a JVM method named isSkeuomorphic that takes the
     * ThemeMode receiver as its argument, which would clash with the top-level function of the
     * same signature; the JvmName gives the getter a distinct name.
     */
    @JvmName("modeIsSkeuomorphic") get() = isSkeuomorphic(this)

/** The theme mode the user chose, observed so a change recomposes the caller. */
@Composable
fun currentThemeMode(): ThemeMode {
    // collectAsState with no initial value reads the StateFlow's current value at once, so the
    // first frame already has the stored mode.
    val mode by ThemeManager.themeMode.collectAsState()
    return mode
}

/** Whether [mode] draws dark: LIGHT never, DARK and AMOLED always, the others as [systemDark] is. */
fun isDarkMode(mode: ThemeMode, systemDark: Boolean): Boolean = when (mode) {
    // Only the mode decides here; MZTheme's darkTheme argument can still override the result.
    ThemeMode.LIGHT -> false
    // Every other mode, including the three skeuomorphic ones, follows the system setting.
    ThemeMode.DARK, ThemeMode.AMOLED -> true
    else -> systemDark
}

/** The primary roles of a custom colour: containers are the colour blended toward white or black. */
fun customThemeColorData(color: Color): ThemeColorData {
    // A colour brighter than half luminance gets black text: pure white (luminance 1.0) gets
    // Black, pure black (0.0) gets White.
    val on = if (color.luminance() > 0.5f) Color.Black else Color.White
    // The dark-scheme primary is the colour moved 35% of the way toward white, so it stays
    // readable on dark surfaces.
    val light = lerp(color, Color.White, 0.35f)
    // The dark on-colour is judged from the lightened colour, not the input, because that
    // lightened colour is what it sits on.
    val darkOn = if (light.luminance() > 0.5f) Color.Black else Color.White
    // Light containers blend 80% toward white with text 70% toward black; the dark container is
    // 50% toward black with text 80% toward white, which is the same blend as the light container.
    return ThemeColorData(
        color, on, lerp(color, Color.White, 0.8f), lerp(color, Color.Black, 0.7f),
        light, darkOn, lerp(color, Color.Black, 0.5f), lerp(color, Color.White, 0.8f)
    )
}

/**
 * The scheme of a mode, before any theme colour: Material light/dark, AMOLED black, or the
 * SmartisanOS, iOS 6 and HyperOS sets (light or dark as [dark] says).
 */
fun baseColorScheme(mode: ThemeMode, dark: Boolean): ColorScheme = when {
    // Branches are tried in order, so each mode's dark branch must come before its light branch,
    // which matches the mode alone.
    mode == ThemeMode.SMARTISAN_OS && dark -> darkColorScheme(
        primary = SmSmartisan_primary, onPrimary = SmSmartisan_onPrimary,
        primaryContainer = SmSmartisan_primaryContainer, onPrimaryContainer = SmSmartisan_onPrimaryContainer,
        secondary = SmSmartisan_secondary, onSecondary = SmSmartisan_onSecondary,
        secondaryContainer = SmSmartisan_secondaryContainer, onSecondaryContainer = SmSmartisan_onSecondaryContainer,
        tertiary = SmSmartisan_tertiary, onTertiary = SmSmartisan_onTertiary,
        tertiaryContainer = SmSmartisan_tertiaryContainer, onTertiaryContainer = SmSmartisan_onTertiaryContainer,
        error = SmSmartisan_error, onError = SmSmartisan_onError,
        background = SmSmartisan_background, onBackground = SmSmartisan_onBackground,
        surface = SmSmartisan_surface, onSurface = SmSmartisan_onSurface,
        surfaceVariant = SmSmartisan_surfaceVariant, onSurfaceVariant = SmSmartisan_onSurfaceVariant,
        outline = SmSmartisan_outline, outlineVariant = SmSmartisan_outlineVariant
    )
    // Reached by SMARTISAN_OS whenever dark is false.
    mode == ThemeMode.SMARTISAN_OS -> lightColorScheme(
        primary = SmLight_primary, onPrimary = SmLight_onPrimary,
        primaryContainer = SmLight_primaryContainer, onPrimaryContainer = SmLight_onPrimaryContainer,
        secondary = SmLight_secondary, onSecondary = SmLight_onSecondary,
        secondaryContainer = SmLight_secondaryContainer, onSecondaryContainer = SmLight_onSecondaryContainer,
        tertiary = SmLight_tertiary, onTertiary = SmLight_onTertiary,
        tertiaryContainer = SmLight_tertiaryContainer, onTertiaryContainer = SmLight_onTertiaryContainer,
        error = SmLight_error, onError = SmLight_onError,
        background = SmLight_background, onBackground = SmLight_onBackground,
        surface = SmLight_surface, onSurface = SmLight_onSurface,
        surfaceVariant = SmLight_surfaceVariant, onSurfaceVariant = SmLight_onSurfaceVariant,
        outline = SmLight_outline, outlineVariant = SmLight_outlineVariant
    )
    // Only primary and neutral roles are given here; secondary, tertiary and error keep
    // darkColorScheme's defaults.
    mode == ThemeMode.IOS6 && dark -> darkColorScheme(
        primary = Ios6Dark_primary, onPrimary = Ios6Dark_onPrimary,
        primaryContainer = Ios6Dark_primaryContainer, onPrimaryContainer = Ios6Dark_onPrimaryContainer,
        background = Ios6Dark_background, onBackground = Ios6Dark_onBackground,
        surface = Ios6Dark_surface, onSurface = Ios6Dark_onSurface,
        surfaceVariant = Ios6Dark_surfaceVariant, onSurfaceVariant = Ios6Dark_onSurfaceVariant,
        outline = Ios6Dark_outline, outlineVariant = Ios6Dark_outlineVariant
    )
    // The light iOS 6 set fills every role that the dark set leaves at its defaults.
    mode == ThemeMode.IOS6 -> lightColorScheme(
        primary = Ios6_primary, onPrimary = Ios6_onPrimary,
        primaryContainer = Ios6_primaryContainer, onPrimaryContainer = Ios6_onPrimaryContainer,
        secondary = Ios6_secondary, onSecondary = Ios6_onSecondary,
        secondaryContainer = Ios6_secondaryContainer, onSecondaryContainer = Ios6_onSecondaryContainer,
        tertiary = Ios6_tertiary, onTertiary = Ios6_onTertiary,
        tertiaryContainer = Ios6_tertiaryContainer, onTertiaryContainer = Ios6_onTertiaryContainer,
        error = Ios6_error, onError = Ios6_onError,
        background = Ios6_background, onBackground = Ios6_onBackground,
        surface = Ios6_surface, onSurface = Ios6_onSurface,
        surfaceVariant = Ios6_surfaceVariant, onSurfaceVariant = Ios6_onSurfaceVariant,
        outline = Ios6_outline, outlineVariant = Ios6_outlineVariant
    )
    // As with iOS 6 dark, only primary and neutral roles are set; the rest are darkColorScheme
    // defaults.
    mode == ThemeMode.HYPER_OS && dark -> darkColorScheme(
        primary = HyperOSDark_primary, onPrimary = HyperOSDark_onPrimary,
        primaryContainer = HyperOSDark_primaryContainer, onPrimaryContainer = HyperOSDark_onPrimaryContainer,
        background = HyperOSDark_background, onBackground = HyperOSDark_onBackground,
        surface = HyperOSDark_surface, onSurface = HyperOSDark_onSurface,
        surfaceVariant = HyperOSDark_surfaceVariant, onSurfaceVariant = HyperOSDark_onSurfaceVariant,
        outline = HyperOSDark_outline, outlineVariant = HyperOSDark_outlineVariant
    )
    // Reached by HYPER_OS whenever dark is false.
    mode == ThemeMode.HYPER_OS -> lightColorScheme(
        primary = HyperOS_primary, onPrimary = HyperOS_onPrimary,
        primaryContainer = HyperOS_primaryContainer, onPrimaryContainer = HyperOS_onPrimaryContainer,
        secondary = HyperOS_secondary, onSecondary = HyperOS_onSecondary,
        secondaryContainer = HyperOS_secondaryContainer, onSecondaryContainer = HyperOS_onSecondaryContainer,
        tertiary = HyperOS_tertiary, onTertiary = HyperOS_onTertiary,
        tertiaryContainer = HyperOS_tertiaryContainer, onTertiaryContainer = HyperOS_onTertiaryContainer,
        error = HyperOS_error, onError = HyperOS_onError,
        background = HyperOS_background, onBackground = HyperOS_onBackground,
        surface = HyperOS_surface, onSurface = HyperOS_onSurface,
        surfaceVariant = HyperOS_surfaceVariant, onSurfaceVariant = HyperOS_onSurfaceVariant,
        outline = HyperOS_outline, outlineVariant = HyperOS_outlineVariant
    )
    // AMOLED keeps Material dark's accent roles and swaps only the neutral roles, leaving
    // outlineVariant as it is. With dark false, for example under MZTheme(darkTheme = false),
    // AMOLED falls through to the Material light scheme.
    mode == ThemeMode.AMOLED && dark -> materialDark().copy(
        background = md_amoled_background, onBackground = md_amoled_onBackground,
        surface = md_amoled_surface, onSurface = md_amoled_onSurface,
        surfaceVariant = md_amoled_surfaceVariant, onSurfaceVariant = md_amoled_onSurfaceVariant,
        outline = md_amoled_outline
    )
    // Any remaining mode, including LIGHT when darkTheme forces dark, gets the plain Material dark
    // scheme.
    dark -> materialDark()
    else -> lightColorScheme(
        primary = md_light_primary, onPrimary = md_light_onPrimary,
        primaryContainer = md_light_primaryContainer, onPrimaryContainer = md_light_onPrimaryContainer,
        secondary = md_light_secondary, onSecondary = md_light_onSecondary,
        secondaryContainer = md_light_secondaryContainer, onSecondaryContainer = md_light_onSecondaryContainer,
        tertiary = md_light_tertiary, onTertiary = md_light_onTertiary,
        tertiaryContainer = md_light_tertiaryContainer, onTertiaryContainer = md_light_onTertiaryContainer,
        error = md_light_error, onError = md_light_onError,
        background = md_light_background, onBackground = md_light_onBackground,
        surface = md_light_surface, onSurface = md_light_onSurface,
        surfaceVariant = md_light_surfaceVariant, onSurfaceVariant = md_light_onSurfaceVariant,
        outline = md_light_outline
    )
}

/**
 * Shared by the DARK branch and as the base of the AMOLED branch; each call builds a new scheme.
 */
private fun materialDark(): ColorScheme = darkColorScheme(
    primary = md_dark_primary, onPrimary = md_dark_onPrimary,
    primaryContainer = md_dark_primaryContainer, onPrimaryContainer = md_dark_onPrimaryContainer,
    secondary = md_dark_secondary, onSecondary = md_dark_onSecondary,
    secondaryContainer = md_dark_secondaryContainer, onSecondaryContainer = md_dark_onSecondaryContainer,
    tertiary = md_dark_tertiary, onTertiary = md_dark_onTertiary,
    tertiaryContainer = md_dark_tertiaryContainer, onTertiaryContainer = md_dark_onTertiaryContainer,
    error = md_dark_error, onError = md_dark_onError,
    background = md_dark_background, onBackground = md_dark_onBackground,
    surface = md_dark_surface, onSurface = md_dark_onSurface,
    surfaceVariant = md_dark_surfaceVariant, onSurfaceVariant = md_dark_onSurfaceVariant,
    outline = md_dark_outline
)

/** Puts a theme colour's primary roles (light or dark ones) onto [scheme]. */
fun ColorScheme.withThemeColor(data: ThemeColorData, dark: Boolean): ColorScheme =
    if (dark) copy(
        primary = data.darkPrimary, onPrimary = data.darkOnPrimary,
        primaryContainer = data.darkPrimaryContainer, onPrimaryContainer = data.darkOnPrimaryContainer
    ) else copy(
        primary = data.primary, onPrimary = data.onPrimary,
        primaryContainer = data.primaryContainer, onPrimaryContainer = data.onPrimaryContainer
    )

/**
 * The scheme without wallpaper colours: the mode's base, then a preset or custom theme colour.
 * The skeuomorphic modes keep their own colours; DYNAMIC without wallpaper colours keeps the base.
 */
fun colorSchemeFor(mode: ThemeMode, dark: Boolean, color: ThemeColor, customColor: Color): ColorScheme {
    // The base is built first so either early return still hands back a complete scheme.
    val base = baseColorScheme(mode, dark)
    // Skeuomorphic modes return before any lookup, so the chosen theme colour never tints them.
    if (isSkeuomorphic(mode)) return base
    // The elvis applies to the whole when; customThemeColorData never returns null, so only the
    // preset lookup can end in the unchanged base.
    val data = when (color) {
        ThemeColor.CUSTOM -> customThemeColorData(customColor)
        else -> presetThemeColors[color.value]
    } ?: return base
    // Only the four primary roles change; secondary, tertiary and neutral roles stay as the base
    // set them.
    return base.withThemeColor(data, dark)
}

/**
 * The app theme: the chosen ThemeMode and theme colour, with wallpaper colours for DYNAMIC on
 * Android 12+ when [dynamicColor] allows. [darkTheme] overrides the mode's own light/dark choice.
 */
@Composable
fun MZTheme(
    darkTheme: Boolean? = null,
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    // Mode, colour and custom colour are each observed, so changing any one of them rebuilds the
    // scheme below.
    val mode = currentThemeMode()
    val color by ThemeColorManager.themeColor.collectAsState()
    val customColor by ThemeColorManager.customColor.collectAsState()
    // A null darkTheme lets the mode decide; an explicit value wins, so LIGHT with darkTheme =
    // true draws dark.
    val dark = darkTheme ?: isDarkMode(mode, isSystemInDarkTheme())
    val context = LocalContext.current
    // All four conditions must hold. The SDK check keeps the dynamic scheme functions, which need
    // Android 12 (API 31), from being called on older devices.
    val useDynamic = dynamicColor && color == ThemeColor.DYNAMIC && !isSkeuomorphic(mode) &&
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    // When DYNAMIC cannot be used, for example below Android 12, the colour still reaches
    // colorSchemeFor as DYNAMIC and is handled there.
    val scheme = if (useDynamic) {
        // Light or dark wallpaper colours follow the same dark decision as the static schemes.
        val dyn = if (dark) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        // AMOLED over wallpaper colours forces only background and surface to the AMOLED values;
        // their on-colours and the other neutrals stay from the wallpaper scheme.
        if (mode == ThemeMode.AMOLED && dark) dyn.copy(background = md_amoled_background, surface = md_amoled_surface) else dyn
    } else {
        colorSchemeFor(mode, dark, color, customColor)
    }
    // Descendants read this scheme through MaterialTheme.colorScheme, including
    // SkeuomorphicBackground.
    MaterialTheme(colorScheme = scheme, content = content)
}

/**
 * The textured background of a skeuomorphic mode behind [content]: leather for SmartisanOS, linen
 * for iOS 6, in the scheme's background colour; other modes draw [content] as is.
 */
@Composable
fun SkeuomorphicBackground(
    mode: ThemeMode,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Reads the scheme from the nearest MaterialTheme, so the texture only matches the mode when
    // this is called inside MZTheme.
    val colors = MaterialTheme.colorScheme
    when (mode) {
        // SmartisanOS leather takes its grain from surfaceVariant, so the grain changes between
        // the light and dark SmartisanOS sets.
        ThemeMode.SMARTISAN_OS -> LeatherBackground(modifier, baseColor = colors.background, grainColor = colors.surfaceVariant, content = content)
        // HYPER_OS, though isSkeuomorphic counts it, has no texture here and takes the plain Box
        // branch with every other mode.
        ThemeMode.IOS6 -> LinenBackground(modifier, baseColor = colors.background, content = content)
        else -> Box(modifier) { content() }
    }
}
