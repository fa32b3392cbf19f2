/*
 * Launches MainActivity against the site that StubSiteRule serves. It checks that the splash gives
 * way to that site's posts and greeting text, and that the splash stored the filing number from
 * the site's app-config.json.
 */
package com.wordpress.draritec

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.wordpress.draritec.util.IcpManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val stub = StubSiteRule()
    private val compose = createEmptyComposeRule()

    /**
     * The site rule is outermost, so the site is running and the app is repointed before the
     * compose rule and the activity start.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    fun mainActivityGoesThroughSplashToTheStubSitesPosts() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(30_000) { compose.onAllNodesWithText("年终总结草稿").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("京都红叶").assertExists()
            compose.onNodeWithText("欢迎来到测试站点", substring = true).assertExists()
            // The splash stored the filing numbers of the stub's app-config.json.
            assertEquals("京ICP备00000000号", IcpManager.icpNumber.value)
        }
    }
}
