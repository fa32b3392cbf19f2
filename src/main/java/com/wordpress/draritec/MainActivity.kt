/*
 * Hosts the Compose UI in one activity that applies the saved language to its base context,
 * installs the splash screen, and wraps the navigation graph in the theme with an optional
 * grayscale modifier. EdgeToEdgeEffect keeps the window's system-bar handling in step with a
 * setting and with the theme background. An OPEN_ARTICLE intent, at launch or through onNewIntent,
 * stores an article id in openArticleId, which the small-screen graph consumes once the home route
 * shows. onResume recreates the activity when the language differs from the one recorded.
 */
package com.wordpress.draritec

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Window
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.wordpress.draritec.ui.components.HolidayOverlay
import com.wordpress.draritec.ui.layout.LargeScreenLayout
import com.wordpress.draritec.ui.layout.SmallScreenLayout
import com.wordpress.draritec.ui.theme.MZTheme
import com.wordpress.draritec.util.EdgeToEdgeManager
import com.wordpress.draritec.util.GrayscaleManager
import com.wordpress.draritec.util.LanguageManager
import com.wordpress.draritec.util.grayscale

class MainActivity : ComponentActivity() {

    /**
     * Null until onCreate records the language; onResume compares against it when deciding whether
     * to call recreate().
     */
    private var lastLanguage: LanguageManager.Language? = null

    /** An article asked for from outside (the widget's OPEN_ARTICLE intent), opened once home shows. */
    private val openArticleId = mutableStateOf<Int?>(null)

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageManager.applyLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen has to be installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // 記錄初始語言，用於 onResume 檢測變化
        lastLanguage = LanguageManager.currentLanguage.value
        readOpenArticle(intent)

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
                    NavGraph(openArticleId)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readOpenArticle(intent)
    }

    private fun readOpenArticle(intent: Intent?) {
        // A missing article_id extra yields -1, and any id of zero or less is ignored, which
        // leaves a pending id in place; an id of 42 sets the state to 42.
        if (intent?.action != "OPEN_ARTICLE") return
        val id = intent.getIntExtra("article_id", -1)
        if (id > 0) openArticleId.value = id
    }

    /**
     * 当语言与上次记录的不同时重建 Activity，以重新加载 Context。
     */
    override fun onResume() {
        super.onResume()
        val currentLang = LanguageManager.currentLanguage.value
        // On the first resume after onCreate the two values match, so nothing happens; the
        // recreated activity records the language again in its own onCreate.
        if (lastLanguage != null && lastLanguage != currentLang) {
            lastLanguage = currentLang
            recreate()
        }
    }
}

@Composable
private fun EdgeToEdgeEffect() {
    val context = LocalContext.current
    val edgeToEdge by EdgeToEdgeManager.isEnabled.collectAsState()
    val bgArgb = MaterialTheme.colorScheme.background.toArgb()
    // A background with luminance above 0.5 counts as light, which switches the status-bar icons
    // to dark.
    val isLightBg = MaterialTheme.colorScheme.background.luminance() > 0.5f
    // Reruns whenever the setting, the background colour or its lightness changes, so a theme
    // switch also repaints the bar.
    LaunchedEffect(edgeToEdge, bgArgb, isLightBg) {
        val activity = context as? Activity ?: return@LaunchedEffect
        val window = activity.window ?: return@LaunchedEffect
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        if (edgeToEdge) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        } else {
            // With edge-to-edge off, content is laid out inside the system bars and the status bar
            // takes the background colour.
            WindowCompat.setDecorFitsSystemWindows(window, true)
            @Suppress("DEPRECATION")
            window.statusBarColor = bgArgb
        }
        controller.isAppearanceLightStatusBars = isLightBg
    }
}

@Composable
private fun NavGraph(openArticleId: MutableState<Int?>) {
    val navController = rememberNavController()

    // Width-based breakpoint for choosing between the large and small screen layouts.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // The width is in dp from the current configuration, and 600 or more picks the large layout,
    // so a rotation can switch layouts.
    val isLargeScreen = screenWidthDp >= 600

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        if (isLargeScreen) {
            // The large layout receives the pending-article state directly; this branch does not
            // consume it.
            LargeScreenLayout(navController, openArticleId)
        } else {
            // The single pane opens the article over home once home is the current route.
            val route = navController.currentBackStackEntryAsState().value?.destination?.route
            // Keyed on both route and id. An id that arrives while another route is current waits
            // here; once the route is home, an id of 42 is cleared first and then article/42 is
            // pushed, so the article opens only once.
            LaunchedEffect(route, openArticleId.value) {
                val id = openArticleId.value ?: return@LaunchedEffect
                if (route == "home") {
                    openArticleId.value = null
                    navController.navigate("article/$id")
                }
            }
            SmallScreenLayout(navController)
        }
        // It is declared last in the Box, so it draws above either layout.
        HolidayOverlay()
    }
}
