/*
 * Changes the status-bar, font and language settings through SettingsActivity's search field under
 * zh-rCN. It then opens an article in MainActivity and checks window insets, the status-bar colour
 * and the WebView's @font-face there. Finally, it switches edge-to-edge on while the activity
 * runs.
 */
package com.wordpress.draritec.ui

import android.content.Intent
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.MainActivity
import com.wordpress.draritec.StubSiteRule
import com.wordpress.draritec.findWebView
import com.wordpress.draritec.ui.settings.SettingsActivity
import com.wordpress.draritec.util.EdgeToEdgeManager
import com.wordpress.draritec.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Settings rows chosen in the settings screen, then seen in the screens that read them. */
@RunWith(RobolectricTestRunner::class)
class SettingsAppliedTest {
    private val stub = StubSiteRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    @Config(qualifiers = "zh-rCN")
    fun statusBarFollowSystemLanguageAndWenKaiReachTheScreensThatReadThem() {
        ActivityScenario.launch(SettingsActivity::class.java).use { settings ->
            fun search(query: String) = compose.onNode(hasSetTextAction()).performTextReplacement(query)
            search("状态栏")
            compose.onNodeWithText("沉浸式状态栏").performClick()
            search("文字")
            compose.onNodeWithText("字体").performClick()
            compose.onNodeWithText("霞鹭文楷").performClick()
            // onActivity runs synchronously on the main thread, so tag is set before the function
            // returns the first locale's language tag.
            fun language(option: String): String {
                search("language")
                compose.onNodeWithText("语言").performClick()
                compose.onNodeWithText(option).performClick()
                compose.waitForIdle()
                var tag = ""
                settings.onActivity { tag = it.resources.configuration.locales[0].toLanguageTag() }
                return tag
            }
            assertEquals("en", language("English"))
            // Back to the device's own language without a restart.
            assertEquals("zh-CN", language("跟随系统"))
        }
        // This uses the same action and extra that the widget's row sends.
        val open = Intent(MZApp.get(), MainActivity::class.java).setAction("OPEN_ARTICLE").putExtra("article_id", 101)
        ActivityScenario.launch<MainActivity>(open).use { main ->
            compose.waitForText("2026-11-03 · Draritec")
            main.onActivity {
                // The window fits system windows here, and it stops fitting only after the
                // setEnabled call below.
                assertTrue(it.window.decorFitsSystemWindows())
                // A fresh install's theme: light, in the wallpaper's colours.
                assertEquals(dynamicLightColorScheme(it).background.toArgb(), it.window.statusBarColor)
                val html = shadowOf(findWebView(it.window.decorView)).lastLoadDataWithBaseURL.data
                assertTrue(html.contains("@font-face { font-family: 'WenKai'; src: url('file:///android_asset/fonts/WenKai.ttf'); }"))
                // read() returns -1 only at end of stream, so this proves the asset holds at least
                // one byte.
                assertTrue(it.assets.open("fonts/WenKai.ttf").use { font -> font.read() } != -1)
            }
            // The change is made while MainActivity is running, and it reaches the window without
            // a relaunch.
            EdgeToEdgeManager.setEnabled(true)
            compose.waitForIdle()
            main.onActivity { assertFalse(it.window.decorFitsSystemWindows()) }
        }
    }
}
