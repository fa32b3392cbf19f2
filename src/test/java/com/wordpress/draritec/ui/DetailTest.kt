/*
 * Tests ArticleDetailScreen against the site StubSiteRule starts, and tests the screen's helpers
 * commentErrorRes and loadArticle on their own. The screen tests compose one article, wait for its
 * text and then check what follows from it: the view history, the HTML handed to the WebView, the
 * password flow and a comment the site now holds. The helper tests feed fixed exceptions and
 * lambdas to show which message each failure gets and in what order loadArticle tries its sources.
 */
package com.wordpress.draritec.ui

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import android.webkit.WebView
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.R
import com.wordpress.draritec.StubSiteRule
import com.wordpress.draritec.findWebView
import com.wordpress.draritec.waitForText
import com.wordpress.draritec.data.local.CachedArticle
import com.wordpress.draritec.data.model.Content
import com.wordpress.draritec.data.model.Post
import com.wordpress.draritec.data.model.Title
import com.wordpress.draritec.ui.detail.ArticleDetailScreen
import com.wordpress.draritec.ui.detail.ArticleLoad
import com.wordpress.draritec.ui.detail.commentErrorRes
import com.wordpress.draritec.ui.detail.loadArticle
import com.wordpress.draritec.ui.theme.MZTheme
import com.wordpress.draritec.util.CommentIdentityManager
import com.wordpress.draritec.util.ViewHistoryManager
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    private val stub = StubSiteRule()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    fun articleShowsHeaderContentAndCommentsAndIsRecordedInHistory() {
        compose.setContent { MZTheme { ArticleDetailScreen(articleId = 101, onBack = {}) } }
        compose.waitForText("Kotlin 协程入门")
        compose.waitForText("技术")
        compose.onNodeWithText("2026-11-03 · Draritec").assertExists()
        compose.waitForText("写得很清楚，谢谢！")
        // Opening the article puts it at the front of ViewHistoryManager's history.
        assertEquals(101, ViewHistoryManager.history.value.first().postId)
        // The post's HTML reaches the WebView.
        val html = shadowOf(findWebView()).lastLoadDataWithBaseURL.data
        // The html checked here comes from Robolectric's shadow WebView, which records the last
        // loadDataWithBaseURL call.
        assertTrue(html.contains("这是《Kotlin 协程入门》的正文"))
        assertTrue(html.contains("${stub.site.baseUrl}/wp-content/uploads/featured.png"))
    }

    /**
     * runOnIdle lets composition settle first, so the WebView exists before the view tree is
     * walked.
     */
    private fun findWebView(): WebView = compose.runOnIdle {
        // The rule is cast to AndroidComposeTestRule to reach the host activity's decor view; the
        // non-null assertion fails the test if no WebView is found.
        findWebView((compose as androidx.compose.ui.test.junit4.AndroidComposeTestRule<*, *>).activity.window.decorView)!!
    }

    @Test
    fun protectedPostOpensOnlyWithTheRightPassword() {
        compose.setContent { MZTheme { ArticleDetailScreen(articleId = 108, onBack = {}) } }
        compose.waitForText("这是一篇受密码保护的文章")
        compose.onNodeWithText("请输入密码").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("wrong")
        compose.onNodeWithText("确定").performClick()
        compose.waitForText("密码错误")
        // performTextReplacement swaps out the wrong password instead of appending to it.
        compose.onNode(hasSetTextAction()).performTextReplacement("letmein")
        compose.onNodeWithText("确定").performClick()
        compose.waitForText("私密日记")
        // The locked notice must disappear once the content loads, not merely stay beside it.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("这是一篇受密码保护的文章").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun commentNeedsAnIdentityThenReachesTheSiteAsPending() {
        // With blank values saved, the first tap on the comment button shows the identity prompt
        // instead of the editor.
        CommentIdentityManager.save("", "", "")
        compose.setContent { MZTheme { ArticleDetailScreen(articleId = 112, onBack = {}) } }
        compose.waitForText("期待完整版。")
        compose.onNodeWithContentDescription("发表评论").performClick()
        compose.onNodeWithText("需要设置评论身份").assertExists()
        compose.onNodeWithText("取消").performClick()
        // Saving an identity while the screen is open is enough for the next tap to open the
        // editor.
        CommentIdentityManager.save("读者", "reader@example.com", "")
        compose.onNodeWithContentDescription("发表评论").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("来自测试的评论")
        compose.onNodeWithText("提交").performClick()
        compose.waitForText("评论发布成功，等待审核")
        // The stub holds it: the same comment again is a duplicate.
        val again = runCatching {
            runBlocking { MZApp.get().blogRepository.postComment(112, "来自测试的评论", "读者", "reader@example.com") }
        }.exceptionOrNull()
        assertEquals(409, (again as HttpException).code())
    }

    @Test
    fun commentFailuresMapToTheirMessages() {
        // Builds the HttpException that a retrofit call failing with this status would throw.
        fun http(code: Int) = HttpException(Response.error<Any>(code, "{}".toResponseBody()))
        assertEquals(R.string.detail_comment_fail_409, commentErrorRes(http(409)))
        assertEquals(R.string.detail_comment_fail_503, commentErrorRes(http(503)))
        // Any status other than 409 and 503 gets the generic message, and so does any exception
        // that is neither a timeout nor an unknown host.
        assertEquals(R.string.detail_comment_fail_other, commentErrorRes(http(418)))
        assertEquals(R.string.detail_comment_fail_timeout, commentErrorRes(SocketTimeoutException()))
        assertEquals(R.string.detail_comment_fail_host, commentErrorRes(UnknownHostException()))
        assertEquals(R.string.detail_comment_fail_other, commentErrorRes(IllegalStateException()))
    }

    @Test
    fun loadFallsBackToTheOfflineCopyWhenTheNetworkFails() = runBlocking {
        // loadArticle tries its sources in order: the first lambda, then the throwing or answering
        // network lambda, then the cache lambda.
        val online = Post(id = 1, date = "2026-12-01", slug = "", link = "l", title = Title("t"), content = Content("c"))
        val cached = CachedArticle(1, "离线标题", "<p>离线</p>", "2026-12-01", "l")
        val fail: suspend (Int) -> Post = { throw IOException("offline") }
        // A non-null first source wins, so the failing network lambda never decides the result.
        assertEquals(ArticleLoad.Online(online), loadArticle(1, { online }, fail, { null }))
        // With the first source null and the network throwing, the cached row becomes a Post, with
        // its title in title.rendered, wrapped as Offline.
        val offline = loadArticle(1, { null }, fail, { cached })
        assertEquals("离线标题", (offline as ArticleLoad.Offline).post.title.rendered)
        assertEquals(ArticleLoad.Failed, loadArticle(1, { null }, fail, { null }))
        // A network answer beats the cache, which is only the fallback.
        assertEquals(ArticleLoad.Online(online), loadArticle(1, { null }, { online }, { cached }))
    }
}
