package com.wordpress.draritec

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import com.wordpress.draritec.ui.theme.MZTheme
import com.wordpress.draritec.util.GrayscaleManager
import com.wordpress.draritec.util.grayscale

class MainActivity : ComponentActivity() {

    private var lastLanguage: com.wordpress.draritec.util.LanguageManager.Language? = null

    override fun attachBaseContext(newBase: Context) {
        // The locale is applied before the base context is attached, so every resource lookup uses
        // the chosen language.
        super.attachBaseContext(com.wordpress.draritec.util.LanguageManager.applyLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate for the splash screen theme to be installed correctly.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars, so insets have to be handled inside the
        // composition.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // 記錄初始語言，用於 onResume 檢測變化
        lastLanguage = com.wordpress.draritec.util.LanguageManager.currentLanguage.value

        setContent {
            // Collect global grayscale state and apply saturation=0 to root content.
            val isGrayscale by GrayscaleManager.isEnabled().collectAsState()

            MZTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .grayscale(isGrayscale)
                ) {
                    EdgeToEdgeEffect()
                    NavGraph()
                }
            }
        }
    }

    /**
     * 当语言与上次记录的不同时重建 Activity，以重新加载 Context。
     */
    override fun onResume() {
        super.onResume()
        val currentLang = com.wordpress.draritec.util.LanguageManager.currentLanguage.value
        // A null lastLanguage never triggers recreate. The recreated Activity records the language
        // again in onCreate.
        if (lastLanguage != null && lastLanguage != currentLang) {
            lastLanguage = currentLang
            // recreate() runs attachBaseContext again, which applies the new locale.
            recreate()
        }
    }
}
