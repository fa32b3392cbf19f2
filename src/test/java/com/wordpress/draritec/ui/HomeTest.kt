/*
 * Tests the home screen against the site StubSiteRule starts, in two ways. Some tests launch
 * MainActivity and drive it through Compose; others build HomeViewModel directly and pump the main
 * looper with waitOnMain until its state settles. The activity tests cover search, thumbnail
 * fetching and the update prompt. The view-model tests cover paging, late answers losing to newer
 * requests, the category allow list and which popups show. Tests needing a different
 * app-config.json write an edited copy to a temp file and point the site at it before the app
 * reads it.
 */
package com.wordpress.draritec.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.MainActivity
import com.wordpress.draritec.StubSiteRule
import com.wordpress.draritec.waitForText
import com.wordpress.draritec.ui.home.HomeViewModel
import com.wordpress.draritec.ui.home.closedPopupIds
import com.wordpress.draritec.ui.home.markPopupClosed
import com.wordpress.draritec.ui.home.shouldShowPopup
import com.wordpress.draritec.data.model.PopupAnnouncement
import com.wordpress.draritec.closePopupIfShown
import com.wordpress.draritec.waitOnMain
import com.wordpress.draritec.data.repository.BlogRepository
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val stub = StubSiteRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    fun searchFromTheHomeTopBarListsMatchingPostsAndSaysWhenNoneMatch() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("年终总结草稿")
            // The site's popup can sit over the top bar, so it is dismissed first.
            compose.closePopupIfShown()
            compose.onNodeWithContentDescription("搜索").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("京都")
            compose.waitForText("找到 1 篇文章")
            compose.onNodeWithText("京都红叶").assertExists()
            // Search results replace the home list; the newest post drops out.
            compose.onNodeWithText("年终总结草稿").assertDoesNotExist()
            compose.onNode(hasSetTextAction()).performTextReplacement("不存在的词")
            compose.waitForText("没有找到相关文章")
        }
    }

    @Test
    fun aHomeCardsThumbnailIsFetchedFromTheSite() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("京都红叶")
            // 京都红叶 has the featured image; the site answers over https, as the image loader asks.
            compose.waitUntil(20_000) { (stub.site.uploadsServed["featured.png"] ?: 0) > 0 }
        }
    }

    @Test
    fun aNewerVersionIsOfferedOncePerStart() {
        val config = File.createTempFile("app-config", ".json")
        // Raising versionCode from 1 to 2 in the copied config makes the app offer the update
        // dialog.
        config.writeText(stub.site.appConfigFile.readText().replace("\"versionCode\": 1", "\"versionCode\": 2"))
        stub.site.appConfigFile = config
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForText("稍后再说")
            compose.onNodeWithText("稍后再说").performClick()
            compose.closePopupIfShown()
            compose.onNodeWithText("京都红叶").performClick()
            compose.waitForText("2026-12-10 · Draritec")
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForText("年终总结草稿")
            // Returning from the article does not bring the dialog back while the same activity
            // runs.
            compose.onNodeWithText("稍后再说").assertDoesNotExist()
        }
        // A fresh launch offers it again, so a dismissal lasts only until the next start.
        ActivityScenario.launch(MainActivity::class.java).use { compose.waitForText("稍后再说") }
    }

    /**
     * Builds a HomeViewModel on the app's repositories and pumps the main looper until its first
     * load ends.
     */
    private fun newViewModel(): HomeViewModel {
        val app = MZApp.get()
        val vm = HomeViewModel(app.blogRepository, app.cloudConfigRepository)
        waitOnMain { !vm.state.value.isLoading }
        return vm
    }

    @Test
    fun infiniteScrollStopsAtTheLastPage() {
        val vm = newViewModel()
        // The site has 12 posts, so the first page of 10 leaves one page of 2.
        assertEquals(10, vm.state.value.posts.size)
        assertTrue(vm.state.value.hasMore)
        vm.loadMore()
        // Waiting on the size as well as isLoadingMore keeps the wait from passing before loadMore
        // has started.
        waitOnMain { !vm.state.value.isLoadingMore && vm.state.value.posts.size > 10 }
        assertEquals(12, vm.state.value.posts.size)
        assertFalse(vm.state.value.hasMore)
        // totalPages is 2, which is 12 posts at 10 per page.
        vm.goToPage(1)
        waitOnMain { !vm.state.value.isLoading && vm.state.value.currentPage == 1 }
        assertEquals(2, vm.state.value.totalPages)
    }

    @Test
    fun anOlderAnswerNeverOverwritesANewerCategoryOrSearch() {
        val app = MZApp.get()
        // The second page and the search for 京都 answer late, after the requests made after them.
        val slow = app.okHttpClient.newBuilder().addInterceptor { chain ->
            val url = chain.request().url
            // The client is a copy of the app's with this interceptor, so only this view model's
            // BlogRepository sees the 1.5-second delay.
            if (url.queryParameter("page") == "2" || url.queryParameter("search") == "京都") Thread.sleep(1500)
            chain.proceed(chain.request())
        }.build()
        val vm = HomeViewModel(BlogRepository(slow, app.effectiveWpApiBase()), app.cloudConfigRepository)
        waitOnMain { !vm.state.value.isLoading }
        // Waits over 2 seconds, longer than the 1.5-second delay, so any late answer has landed
        // before the asserts.
        fun letSlowAnswersLand() = System.currentTimeMillis().let { start -> waitOnMain { System.currentTimeMillis() - start > 2000 } }
        // The slow second page is requested first, then the fast category load. The late page must
        // not be appended to category 4's posts or change currentPage.
        vm.loadMore()
        vm.selectCategory(4)
        waitOnMain { !vm.state.value.isRefreshing }
        letSlowAnswersLand()
        assertEquals(setOf(103, 109), vm.state.value.posts.map { it.id }.toSet())
        assertEquals(1, vm.state.value.currentPage)
        assertFalse(vm.state.value.isLoadingMore)
        // The slow 京都 answer arrives after the 银杏 one, yet the list must end up holding only post
        // 102, the 银杏 match.
        listOf("京都", "银杏").forEach { vm.updateSearchQuery(it); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) }
        letSlowAnswersLand()
        assertEquals(listOf(102), vm.state.value.posts.map { it.id })
        assertFalse(vm.state.value.isLoading)
    }

    @Test
    fun allowedCategoriesLimitTheCategoriesAndResetAFilterOutsideThem() {
        val config = File.createTempFile("app-config", ".json")
        // An allow list of 2 and 4 limits the categories the view model offers.
        config.writeText(stub.site.appConfigFile.readText().replace("\"allowed_categories\": []", "\"allowed_categories\": [2, 4]"))
        stub.site.appConfigFile = config
        val vm = newViewModel()
        assertEquals(listOf(2, 4), vm.state.value.categories.map { it.id }.sorted())
        vm.selectCategory(4)
        waitOnMain { !vm.state.value.isRefreshing && vm.state.value.posts.all { 4 in it.categories } }
        assertEquals(setOf(103, 109), vm.state.value.posts.map { it.id }.toSet())
        // Category 3 is outside the allow list, so selecting it clears the filter and the list
        // returns to the full first page of 10.
        vm.selectCategory(3)
        waitOnMain { !vm.state.value.isRefreshing && vm.state.value.posts.size == 10 }
        assertNull(vm.state.value.selectedCategoryId)
    }

    @Test
    fun aClosedPopupStaysClosed() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<MZApp>()
        val repo = MZApp.get().cloudConfigRepository
        val popup = PopupAnnouncement(id = "rule-1", content = "公告")
        // With nothing closed and a null second argument, a popup with content shows.
        assertTrue(shouldShowPopup(popup, null, closedPopupIds(context, repo).first()))
        markPopupClosed(context, repo, "rule-1")
        val closed = closedPopupIds(context, repo).first()
        // Once rule-1 is marked closed, closedPopupIds includes it and it stops showing, while
        // another id still shows.
        assertFalse(shouldShowPopup(popup, null, closed))
        assertTrue(shouldShowPopup(popup.copy(id = "rule-2"), null, closed))
        // A popup whose id equals the second argument is hidden even though it was never closed.
        assertFalse(shouldShowPopup(popup.copy(id = "rule-2"), "rule-2", closed))
        // Blank content, here a single space, hides a popup whatever its id.
        assertFalse(shouldShowPopup(popup.copy(id = "rule-3", content = " "), null, closed))
    }
}
