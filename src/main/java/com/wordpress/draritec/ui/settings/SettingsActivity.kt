package com.wordpress.draritec.ui.settings

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import com.wordpress.draritec.ui.theme.MZTheme
import com.wordpress.draritec.util.LanguageManager

class SettingsActivity : ComponentActivity() {

    /**
     * Wraps the base context before any resources load, so strings resolve in the locale chosen
     * through LanguageManager.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageManager.applyLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts drawing behind the system bars; SettingsEdgeToEdgeEffect may switch this back
        // once the setting is read.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            // Always light and without dynamic colors, whatever the system theme or wallpaper.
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
