/*
 * Shows the settings screen in an activity whose base context is wrapped by
 * LanguageManager.applyLocale, under a fixed light theme with dynamic color off. onCreate first
 * lets content draw behind the system bars. SettingsEdgeToEdgeEffect, composed inside the Surface,
 * then watches the EdgeToEdgeManager flag and sets window fitting and status bar styling to match.
 * Going back finishes the activity.
 */
package com.wordpress.draritec.ui.settings

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.wordpress.draritec.ui.theme.MZTheme
import com.wordpress.draritec.util.EdgeToEdgeManager
import com.wordpress.draritec.util.LanguageManager

class SettingsActivity : ComponentActivity() {

    override fun attachBaseContext(newBase: Context) {
        // The locale is applied here, before onCreate, so resources load in the chosen language
        // from the start.
        super.attachBaseContext(LanguageManager.applyLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws under the bars until the effect below applies the stored setting.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            MZTheme(
                darkTheme = false,
                dynamicColor = false
            ) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    SettingsEdgeToEdgeEffect()
                    SettingsScreen(
                        onBack = { finish() }
                    )
                }
            }
        }
    }
}

@Composable
fun SettingsEdgeToEdgeEffect() {
    val context = LocalContext.current
    val edgeToEdgeEnabled by EdgeToEdgeManager.isEnabled.collectAsState()
    val bgArgb = MaterialTheme.colorScheme.background.toArgb()
    // The status bar icon style follows background brightness: a white background has luminance
    // 1.0, which is above 0.5, so it counts as light.
    val isLightBg = MaterialTheme.colorScheme.background.luminance() > 0.5f

    // Re-apply window insets and status bar styling whenever the setting or background changes
    LaunchedEffect(edgeToEdgeEnabled, bgArgb, isLightBg) {
        // If the context is not an Activity, the effect does nothing.
        val window = (context as? Activity)?.window ?: return@LaunchedEffect
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        if (edgeToEdgeEnabled) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        } else {
            // With the setting off, content fits inside the system bars and the status bar takes
            // the background color.
            WindowCompat.setDecorFitsSystemWindows(window, true)
            @Suppress("DEPRECATION")
            window.statusBarColor = bgArgb
        }
        // A light background gets dark status bar icons so they stay readable.
        insetsController.isAppearanceLightStatusBars = isLightBg
    }
}
