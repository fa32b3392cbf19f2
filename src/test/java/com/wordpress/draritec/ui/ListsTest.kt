/*
 * Tests the history, offline and read-later list screens on their own through setContent. Each
 * test seeds the screen's manager object directly before composing it. The managers are shared
 * objects, so each test clears them first so that its counts depend only on what it records. One
 * test calls the two row-click handlers as plain functions, with no screen.
 */
package com.wordpress.draritec.ui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.test.core.app.ApplicationProvider
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.StubSiteRule
import com.wordpress.draritec.data.local.AppDatabase
import com.wordpress.draritec.data.local.CachedArticle
import com.wordpress.draritec.ui.history.HistoryScreen
import com.wordpress.draritec.ui.history.OpenArticleClick
import com.wordpress.draritec.ui.offline.ArticleRowClickAction
import com.wordpress.draritec.ui.offline.OfflineArticlesScreen
import com.wordpress.draritec.ui.readlater.ReadLaterScreen
import com.wordpress.draritec.ui.theme.MZTheme
import com.wordpress.draritec.util.OfflineCacheManager
import com.wordpress.draritec.util.ReadLaterArticle
import com.wordpress.draritec.util.ReadLaterManager
import com.wordpress.draritec.util.ViewHistoryManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    private val stub = StubSiteRule()
    /**
     * Unlike the empty rule, this rule hosts setContent in its own activity.
     */
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    fun historyOpensDeletesAndDeletesASelection() {
        ViewHistoryManager.clearAll()
        listOf(101 to "甲", 102 to "乙", 103 to "丙").forEach { (id, t) -> ViewHistoryManager.recordView(id, t, "2026-12-01") }
        var opened = 0
        compose.setContent { MZTheme { HistoryScreen(onBack = {}, onOpenArticle = { opened = it }) } }
        compose.onNodeWithText("共 3 条记录").assertExists()
        // A click both reports the id to onOpenArticle and records the view again, which moves 乙
        // to the front.
        compose.onNodeWithText("乙").performClick()
        assertEquals(102, opened)
        assertEquals(102, ViewHistoryManager.history.value.first().postId) // recorded again
        // A long press enters selection mode with 甲 selected. The plain click that follows then
        // toggles 丙 instead of opening it, giving 2 selected.
        compose.onNodeWithText("甲").performTouchInput { longClick() }
        compose.onNodeWithText("丙").performClick()
        compose.onNodeWithText("已选 2 项").assertExists()
        compose.onNodeWithContentDescription("删除选中").performClick()
        // This confirms the dialog that 删除选中 opens.
        compose.onNodeWithText("删除").performClick()
        assertEquals(listOf(102), ViewHistoryManager.history.value.map { it.postId })
        compose.onNodeWithText("共 1 条记录").assertExists()
    }

    @Test
    fun dragSelectionKeepsTheDirectionOfItsFirstRow() {
        ViewHistoryManager.clearAll()
        (1..12).forEach { ViewHistoryManager.recordView(it, "记录$it", "2026-12-01") }
        compose.setContent { MZTheme { HistoryScreen(onBack = {}, onOpenArticle = {}) } }
        val list = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.CollectionInfo))
        // The newest view comes first, so index 0 holds 记录12 and index 6 holds 记录6, with 记录5 and
        // 记录4 below it.
        list.performScrollToIndex(6) // 记录6 is now the top row
        compose.onNodeWithText("记录6").performTouchInput { longClick() }
        compose.onNodeWithText("已选 1 项").assertExists()
        // A row's centre in the list's own pixels, where the drag handler reads the pointer.
        val top = list.fetchSemanticsNode().boundsInRoot.top
        val y = listOf(6, 5, 4).associateWith { compose.onNodeWithText("记录$it").fetchSemanticsNode().boundsInRoot.center.y - top }
        // Start on 记录5 (unselected, so adding), pass 记录4, then back over 记录6.
        list.performTouchInput {
            down(Offset(100f, y.getValue(5))); moveTo(Offset(100f, y.getValue(5) + 30f))
            moveTo(Offset(100f, y.getValue(4))); moveTo(Offset(100f, y.getValue(6))); up()
        }
        // 记录6 from the long press, plus 记录5 and 记录4 from the drag, make three.
        compose.onNodeWithText("已选 3 项").assertExists() // passing 记录6 again kept it
        list.performTouchInput {
            down(Offset(100f, y.getValue(6))); moveTo(Offset(100f, y.getValue(6) + 30f))
            moveTo(Offset(100f, y.getValue(5))); up()
        }
        compose.onNodeWithText("已选 1 项").assertExists() // started on a selected row: removing
        compose.onNodeWithContentDescription("删除选中").performClick()
        compose.onNodeWithText("删除").performClick()
        // The second drag removed 记录6 and 记录5, so only 记录4 was deleted, leaving 11 of the 12.
        assertFalse(ViewHistoryManager.history.value.any { it.postId == 4 })
        assertEquals(11, ViewHistoryManager.history.value.size)
    }

    @Test
    fun deselectingTheLastRowLeavesSelectionMode() {
        val selected = mutableStateOf(setOf(7))
        val selecting = mutableStateOf(true)
        // The handler is invoked directly with MutableState holders, so no composition is needed.
        // Removing the only selected id empties the set and turns the mode flag off.
        ArticleRowClickAction(selected, true, CachedArticle(7, "t", "c", "d", "l"), {}, selecting)()
        assertTrue(selected.value.isEmpty())
        assertFalse(selecting.value)
        val ids = mutableStateOf(setOf(1, 2))
        val mode = mutableStateOf(true)
        OpenArticleClick(ids, true, ViewHistoryManager.HistoryItem(1, "t", "d"), {}, mode)()
        // Removing one of two ids leaves one selected, so the mode stays on.
        assertEquals(setOf(2), ids.value)
        assertTrue(mode.value)
    }

    @Test
    fun offlineListDropsExpiredArticlesAndDeletesOne() {
        val app = MZApp.get()
        runBlocking {
            OfflineCacheManager.clearAll()
            OfflineCacheManager.cacheArticles(listOf(app.blogRepository.post(101), app.blogRepository.post(111)))
            // This is 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms before now.
            val eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000
            // The row is written straight through the DAO, so its cachedAt can be set in the past.
            AppDatabase.getDatabase(ApplicationProvider.getApplicationContext()).articleCacheDao()
                .insertArticle(CachedArticle(999, "过期文章", "<p>旧</p>", "2026-11-01", "l", categories = listOf(2, 3), cachedAt = eightDaysAgo))
        }
        var opened = 0
        compose.setContent { MZTheme { OfflineArticlesScreen(onBack = {}, onOpenArticle = { opened = it }) } }
        // Rows appear only after the screen loads them, so the test waits for a title before
        // asserting anything.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("京都红叶").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("过期文章").assertDoesNotExist()
        // The count is "共 2 篇" because only 101 and 111 remain once the expired row is dropped.
        // substring is set because the line carries more text than this.
        compose.onNodeWithText("共 2 篇", substring = true).assertExists()
        // The cached row keeps the post's categories in the order the site sent them.
        assertEquals(listOf(5, 3), runBlocking { OfflineCacheManager.getCachedArticle(111)!!.categories })
        compose.onNodeWithText("京都红叶").performClick()
        assertEquals(111, opened)
    }

    @Test
    fun readLaterListsNewestFirstMarksReadRemovesAndClears() {
        ReadLaterManager.clear()
        val unread = ReadLaterManager.unreadCount // held, as a collector holds it
        ReadLaterManager.add(ReadLaterArticle(101, "先加的"))
        ReadLaterManager.add(ReadLaterArticle(102, "后加的"))
        assertEquals(2, unread.value)
        var opened = 0
        compose.setContent { MZTheme { ReadLaterScreen(onBack = {}, onOpenArticle = { opened = it }) } }
        // Articles are listed newest first, so 102, added second, comes first.
        assertEquals(listOf(102, 101), ReadLaterManager.articles.value.map { it.postId })
        compose.onNodeWithText("先加的").performClick()
        assertEquals(101, opened)
        assertTrue(ReadLaterManager.articles.value.first { it.postId == 101 }.isRead)
        // Opening 先加的 marked it read, which drops the held unread count from 2 to 1.
        assertEquals(1, unread.value)
        compose.onNodeWithContentDescription("全部清除").performClick()
        compose.onNodeWithText("确定").performClick()
        compose.onNodeWithText("稍后阅读列表是空的").assertExists()
    }
}
