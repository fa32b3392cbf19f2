/*
 * Runs MainActivity under Robolectric against the stub site and checks three layouts: drawer
 * filtering on a phone, the two-pane view at 800dp width, and the home-screen widget. The
 * RuleChain runs the stub rule's setup before the compose rule's and its teardown after. The
 * widget test works through the shadowed AppWidgetManager, taps a row, and then launches
 * MainActivity itself with the intent that the tap produced.
 */
package com.wordpress.draritec.ui

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.MainActivity
import com.wordpress.draritec.R
import com.wordpress.draritec.StubSiteRule
import com.wordpress.draritec.waitForText
import com.wordpress.draritec.closePopupIfShown
import com.wordpress.draritec.waitOnMain
import com.wordpress.draritec.widget.LatestArticlesWidget
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class LayoutWidgetTest {
    private val stub = StubSiteRule()
    /**
     * An empty compose rule sets no content of its own. It finds the compose hierarchy of whatever
     * activity ActivityScenario launches.
     */
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    fun drawerCategoryFiltersTheList() {
        // `use` closes the scenario when the block ends, so each test leaves no activity running.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("年终总结草稿")
            compose.closePopupIfShown()
            compose.onNodeWithContentDescription("菜单").performClick()
            // The drawer row's text carries the category's post count, so the label must match it
            // exactly, count included.
            compose.onNodeWithText("读书 (2)").performClick()
            compose.waitForText("《百年孤独》读后感")
            compose.onNodeWithText("读《人类简史》").assertExists()
            // The filtered title has already appeared at this point, so the absence is checked
            // after the filter has applied and not before the list loaded.
            compose.onNodeWithText("年终总结草稿").assertDoesNotExist()
        }
    }

    /**
     * The qualifier gives a wide screen, and the "选择一篇文章开始阅读" placeholder asserted below shows
     * that the right pane exists.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    fun wideScreenOpensTheArticleInTheRightPaneAndBackClearsIt() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForText("京都红叶")
            compose.closePopupIfShown()
            compose.onNodeWithText("选择一篇文章开始阅读").assertExists()
            compose.onNodeWithText("京都红叶").performClick()
            compose.waitForText("2026-12-10 · Draritec")
            // This sends back through the dispatcher, the path a system back press takes. The
            // placeholder returning proves that back cleared the pane rather than finishing the
            // activity.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForText("选择一篇文章开始阅读")
            // The drawer's categories filter the left list here too.
            compose.onRoot().performTouchInput { swipeRight(startX = 2f, endX = 600f) }
            compose.onNodeWithText("旅行 (2)").performClick()
            // waitUntil is needed because the test waits for a title to disappear, which
            // waitForText cannot express.
            compose.waitUntil(20_000) { compose.onAllNodesWithText("年终总结草稿").fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("周末去杭州").assertExists()
            // So does its read-later entry, in the right pane.
            compose.onRoot().performTouchInput { swipeRight(startX = 2f, endX = 600f) }
            compose.onNodeWithText("稍后阅读").performClick()
            compose.waitForText("稍后阅读列表是空的")
        }
    }

    @Test
    fun widgetShowsTheNewestTitlesRefreshesAndItsRowOpensTheArticle() {
        val app = ApplicationProvider.getApplicationContext<MZApp>()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Bound as a launcher binds it; the update then arrives as the system's broadcast.
        val id = 1
        widgets.bindAppWidgetId(id, android.content.ComponentName(app, LatestArticlesWidget::class.java))
        // n is 1-based and maps to one of five fixed view ids, so any n outside 1..5 throws. The
        // non-null assertion means this may only run once the widget's view exists.
        fun row(n: Int) = widgets.getViewFor(id)!!.findViewById<TextView>(
            listOf(R.id.widget_article_1, R.id.widget_article_2, R.id.widget_article_3, R.id.widget_article_4, R.id.widget_article_5)[n - 1]
        )
        LatestArticlesWidget.updateAll(app)
        // The && short-circuits, so row(1) is only read once getViewFor no longer returns null.
        waitOnMain { widgets.getViewFor(id) != null && row(1).text == "年终总结草稿" }
        // Rows run newest first, so row 5 holds the fifth-newest title.
        assertEquals("私密日记", row(5).text)
        // Its date is later than the other titles the test shows, so after the refresh it should
        // take row 1.
        stub.site.addPost(Json.parseToJsonElement("""{"id":113,"date":"2026-12-16T08:00:00","slug":"new","link":"/archives/113/",
            "title":{"rendered":"新文章"},"content":{"rendered":"<p>新</p>"},"excerpt":{"rendered":""},"author":1,
            "featured_media":0,"categories":[2],"tags":[]}""").jsonObject)
        // Its refresh button, delivered as the launcher delivers a tap.
        widgets.getViewFor(id)!!.findViewById<android.view.View>(R.id.widget_refresh).performClick()
        waitOnMain { row(1).text == "新文章" }
        // After the new post took row 1, row 5 holds the former fourth row, whose id the test
        // expects to be 109.
        row(5).performClick()
        // Robolectric records the started intent instead of opening it, so the test launches
        // MainActivity with that intent below.
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals("OPEN_ARTICLE", intent.action)
        assertEquals(109, intent.getIntExtra("article_id", -1))
        ActivityScenario.launch<MainActivity>(intent).use {
            compose.waitForText("2026-12-05 · Draritec")
        }
    }
}
