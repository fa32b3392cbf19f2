/*
 * Tests SettingsActivity's theme-mode row, search filtering, comment-identity dialog and test-site
 * switch through the UI. It also checks the email rule, update resolution and colour-scheme choice
 * as plain function calls. This class has no stub rule. The test-site test starts its own
 * StubWordPressSite and stops it in a finally block.
 */
package com.wordpress.draritec.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.wordpress.draritec.ui.settings.SettingsActivity
import com.wordpress.draritec.ui.settings.isValidEmail
import com.wordpress.draritec.ui.theme.SmSmartisan_background
import com.wordpress.draritec.ui.theme.colorSchemeFor
import com.wordpress.draritec.ui.theme.md_amoled_background
import com.wordpress.draritec.ui.theme.md_dark_background
import com.wordpress.draritec.ui.theme.md_light_background
import com.wordpress.draritec.ui.theme.presetThemeColors
import com.wordpress.draritec.util.CommentIdentityManager
import com.wordpress.draritec.util.ThemeColorManager.ThemeColor
import com.wordpress.draritec.util.ThemeManager
import com.wordpress.draritec.util.ThemeManager.ThemeMode
import com.wordpress.draritec.util.UpdateChecker
import com.wordpress.draritec.util.UpdateInfo
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.MainActivity
import com.wordpress.draritec.util.TestSiteManager
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import wpstub.StubWordPressSite
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun themeModeIsChosenAndTheSearchFieldNarrowsTheRows() {
        ActivityScenario.launch(SettingsActivity::class.java).use {
            compose.onNodeWithText("主题模式").performClick()
            compose.onNodeWithText("深色模式").performClick()
            assertEquals(ThemeMode.DARK, ThemeManager.themeMode.value)
            // "字体" keeps the font-related rows. substring is needed because the "字号" row shows
            // more than its title.
            compose.onNode(hasSetTextAction()).performTextInput("字体")
            compose.onNodeWithText("字号", substring = true).assertExists()
            compose.onNodeWithText("主题模式").assertDoesNotExist()
            compose.onNode(hasSetTextAction()).performTextReplacement("夜间") // a keyword of the theme row
            compose.onNodeWithText("主题模式").assertExists()
        }
        // This restores SYSTEM after the scenario closes. It sits outside a finally block, so it
        // runs only if every assertion above passed.
        ThemeManager.setThemeMode(ThemeMode.SYSTEM)
    }

    @Test
    fun commentIdentityRefusesABadEmailAndSavesAGoodOne() {
        // Emptying all three values first lets the rejected save below be told apart from an
        // identity already saved.
        CommentIdentityManager.save("", "", "")
        ActivityScenario.launch(SettingsActivity::class.java).use {
            compose.onNode(hasSetTextAction()).performTextInput("评论身份")
            compose.onNodeWithText("设置评论时使用的昵称和邮箱").performClick()
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[1].performTextInput("读者") // [0] is the settings search field
            // Field 2 is the email field. A value without "@" should be refused, and nothing
            // should be saved.
            fields[2].performTextInput("not-an-email")
            compose.onNodeWithText("保存").performClick()
            compose.onNodeWithText("邮箱格式不正确").assertExists()
            assertFalse(CommentIdentityManager.isConfigured())
            compose.onAllNodes(hasSetTextAction())[2].performTextReplacement("reader@example.com")
            compose.onNodeWithText("保存").performClick()
            assertEquals("reader@example.com", CommentIdentityManager.email.value)
            assertTrue(CommentIdentityManager.isConfigured())
        }
    }

    @Test
    fun testSiteApplyPointsTheAppAtTheSecondSiteAndRestartsHome() {
        // No port is passed, so start() uses port 0 and the system picks a free one.
        val second = StubWordPressSite().start()
        try {
            ActivityScenario.launch(SettingsActivity::class.java).use {
                compose.onNode(hasSetTextAction()).performTextInput("测试站点")
                compose.onNodeWithText("使用其他 WordPress 站点进行测试").performClick()
                // The trailing slash typed here must be gone from current(), as the assertion
                // below requires.
                compose.onAllNodes(hasSetTextAction())[1].performTextInput(second.baseUrl + "/")
                compose.onNodeWithText("应用").performClick()
                assertEquals(second.baseUrl, TestSiteManager.current())
                // Applying starts MainActivity, which Robolectric records instead of showing.
                val home = shadowOf(MZApp.get()).nextStartedActivity
                assertEquals(MainActivity::class.java.name, home.component?.className)
                // The repository now reads from the second site, which shows that the switch took
                // effect without a process restart.
                val posts = runBlocking { MZApp.get().blogRepository.posts() }
                assertEquals(2, posts.totalPages)
            }
        } finally {
            // Stopping the server and clearing the site run even when an assertion fails.
            second.stop()
            TestSiteManager.clearSite()
        }
    }

    @Test
    fun emailRule() {
        // The cases show the rule: surrounding spaces are allowed, the domain needs a dot, "@" is
        // required and no inner space may appear.
        assertTrue(isValidEmail("a.b+c@example.co"))
        assertTrue(isValidEmail(" reader@example.com "))
        assertFalse(isValidEmail("reader@example"))
        assertFalse(isValidEmail("reader.example.com"))
        assertFalse(isValidEmail("a b@example.com"))
    }

    @Test
    fun updateIsOfferedOnlyWhenEnabledAndNewer() {
        // resolve returns the info only when it is enabled and its versionCode is above the
        // current one. An equal version, a disabled update or null all give null.
        val newer = UpdateInfo(versionCode = 2, enabled = true)
        assertEquals(newer, UpdateChecker.resolve(newer, currentVersionCode = 1))
        assertNull(UpdateChecker.resolve(newer.copy(versionCode = 1), currentVersionCode = 1))
        assertNull(UpdateChecker.resolve(newer.copy(enabled = false), currentVersionCode = 1))
        assertNull(UpdateChecker.resolve(null))
    }

    @Test
    fun colorSchemeFollowsModeAndThemeColor() {
        // The test pairs key 1 with BLUE, key 3 with GREEN and key 5 with RED.
        val blue = presetThemeColors.getValue(1)
        // The last argument, Color.Red, goes unused here, since only CUSTOM takes it as the
        // primary.
        val light = colorSchemeFor(ThemeMode.LIGHT, false, ThemeColor.GREEN, Color.Red)
        assertEquals(md_light_background, light.background)
        assertEquals(presetThemeColors.getValue(3).primary, light.primary)
        val dark = colorSchemeFor(ThemeMode.DARK, true, ThemeColor.BLUE, Color.Red)
        assertEquals(md_dark_background, dark.background)
        assertEquals(blue.darkPrimary, dark.primary)
        assertEquals(md_amoled_background, colorSchemeFor(ThemeMode.AMOLED, true, ThemeColor.BLUE, Color.Red).background)
        // The custom colour becomes primary unchanged, and this dark colour gets white for
        // onPrimary.
        val custom = colorSchemeFor(ThemeMode.LIGHT, false, ThemeColor.CUSTOM, Color(0xFF112233))
        assertEquals(Color(0xFF112233), custom.primary)
        assertEquals(Color.White, custom.onPrimary)
        // Skeuomorphic modes keep their own colours; DYNAMIC without wallpaper colours keeps the base.
        val smartisan = colorSchemeFor(ThemeMode.SMARTISAN_OS, true, ThemeColor.RED, Color.Red)
        assertEquals(SmSmartisan_background, smartisan.background)
        assertTrue(smartisan.primary != presetThemeColors.getValue(5).darkPrimary)
        assertEquals(md_light_background, colorSchemeFor(ThemeMode.SYSTEM, false, ThemeColor.DYNAMIC, Color.Red).background)
    }
}
