package com.wordpress.draritec.ui.settings

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.wordpress.draritec.util.EdgeToEdgeManager

@Composable
fun SettingsEdgeToEdgeEffect() {
    val context = LocalContext.current
    val edgeToEdgeEnabled by EdgeToEdgeManager.isEnabled.collectAsState()
    val bgArgb = MaterialTheme.colorScheme.background.toArgb()
    // A background above half luminance counts as light, which makes the status bar icons dark.
    val isLightBg = MaterialTheme.colorScheme.background.luminance() > 0.5f

    // Re-apply window insets and status bar styling whenever the setting or background changes
    LaunchedEffect(edgeToEdgeEnabled, bgArgb, isLightBg) {
        // When the context is not an Activity, nothing is changed.
        val window = (context as? Activity)?.window ?: return@LaunchedEffect
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        if (edgeToEdgeEnabled) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        } else {
            WindowCompat.setDecorFitsSystemWindows(window, true)
            // Only set when content sits below the status bar; edge-to-edge content shows through
            // instead.
            @Suppress("DEPRECATION")
            window.statusBarColor = bgArgb
        }
        // Applied in both modes so the icons stay readable against the background.
        insetsController.isAppearanceLightStatusBars = isLightBg
    }
}
