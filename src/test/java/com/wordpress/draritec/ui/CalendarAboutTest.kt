/*
 * Drives CalendarScreen and AboutScreen inside MZTheme against the site StubSiteRule starts, and
 * checks the grid that monthCells builds. The calendar test adds a post after the current month,
 * waits for the grid, then pages back to the month of the site's other posts. It checks the day
 * list, the empty-day text and the id passed to onOpenArticle. The About test writes filing
 * numbers through IcpManager.writeOnce and expects the open screen to drop them when showFiling
 * turns off.
 */
package com.wordpress.draritec.ui

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.wordpress.draritec.StubSiteRule
import com.wordpress.draritec.ui.about.AboutScreen
import com.wordpress.draritec.ui.calendar.CalendarScreen
import com.wordpress.draritec.ui.calendar.monthCells
import com.wordpress.draritec.ui.theme.MZTheme
import com.wordpress.draritec.util.IcpManager
import java.time.YearMonth
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalendarAboutTest {
    private val stub = StubSiteRule()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    fun calendarOpensOnTheCurrentMonthAndListsADaysPosts() {
        val now = YearMonth.now()
        // A post in a later month does not move the calendar off the current one.
        stub.site.addPost(Json.parseToJsonElement("""{"id":113,"date":"${now.plusMonths(2).atDay(1)}T08:00:00","slug":"later",
            "link":"/archives/113/","title":{"rendered":"以后"},"content":{"rendered":""},"excerpt":{"rendered":""},"author":1,
            "featured_media":0,"categories":[2],"tags":[]}""").jsonObject)
        var opened = 0
        compose.setContent { MZTheme { CalendarScreen(onBack = {}, onOpenArticle = { opened = it }) } }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("28").fetchSemanticsNodes().isNotEmpty() } // the posts are in
        // The header starts on the current month. ChronoUnit.MONTHS.between then gives one
        // previous-month click per month back to the posts' month; for example, three months later
        // gives three clicks.
        compose.onNodeWithText("${now.year}年${now.monthValue}月").assertExists()
        // The stub's other posts are in November and December 2026.
        repeat(ChronoUnit.MONTHS.between(YearMonth.of(2026, 12), now).toInt()) { compose.onNodeWithContentDescription("上个月").performClick() }
        compose.onNodeWithText("2026年12月").assertExists()
        // Clicking a day number lists that day's posts under a heading built from the date.
        compose.onNodeWithText("10").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("京都红叶").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("2026-12-10 的文章").assertExists()
        compose.onNodeWithText("京都红叶").performClick()
        // Clicking a listed post passes its post id, not its title, to onOpenArticle.
        assertEquals(111, opened)
        compose.onNodeWithText("11").performClick()
        compose.onNodeWithText("这一天没有文章").assertExists()
        compose.onNodeWithContentDescription("上个月").performClick()
        compose.onNodeWithText("2026年11月").assertExists()
        compose.onNodeWithContentDescription("下个月").performClick()
        compose.onNodeWithText("2026年12月").assertExists()
    }

    @Test
    fun monthGridStartsOnItsWeekdayAndHasItsDays() {
        // monthCells pads the front with nulls up to the first day's weekday in a Sunday-first
        // week. A month starting on Tuesday gets two nulls, one for Sunday and one for Monday, and
        // one starting on Sunday gets none. The last cell is the month's length.
        val december = monthCells(2026, 12) // 1 December 2026 is a Tuesday
        assertEquals(listOf(null, null, 1), december.take(3))
        assertEquals(31, december.last())
        assertEquals(29, monthCells(2024, 2).last()) // leap February
        assertEquals(28, monthCells(2026, 2).last())
        assertEquals(1, monthCells(2026, 3).first()) // 1 March 2026 is a Sunday: no blanks
    }

    @Test
    fun aboutShowsTheVersionAndTheFilingNumbersWhenShown() {
        // The numbers, links and showFiling flag are set before AboutScreen is composed, so the
        // first frame already shows the filing lines.
        IcpManager.writeOnce("京ICP备00000000号", "https://beian.miit.gov.cn/", "京公网安备00000000000000号", "https://www.beian.gov.cn/", true)
        compose.setContent { MZTheme { AboutScreen(onBack = {}) } }
        compose.onNodeWithText("版本 1.0").assertExists()
        compose.onNodeWithText("ICP 备案：京ICP备00000000号").performScrollTo().assertExists()
        compose.onNodeWithText("京公网安备00000000000000号").assertExists()
        // A second writeOnce with showFiling false, then waitForIdle, must remove the ICP line
        // from the screen already shown. So the screen has to follow IcpManager's state, not read
        // it once.
        IcpManager.writeOnce("京ICP备00000000号", "", showFiling = false)
        compose.waitForIdle()
        compose.onNodeWithText("ICP 备案：京ICP备00000000号").assertDoesNotExist()
    }
}
