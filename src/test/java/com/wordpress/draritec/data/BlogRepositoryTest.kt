/*
 * Calls MZApp's BlogRepository directly against the site StubSiteRule starts, with no UI. The
 * tests check how the WordPress JSON decodes, how the paging, category and search arguments reach
 * the site, how a password-protected post opens, and how comments go through moderation. Each test
 * reads the repository only after the rule's before() has repointed the app.
 */
package com.wordpress.draritec.data

import com.wordpress.draritec.MZApp
import com.wordpress.draritec.StubSiteRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlogRepositoryTest {
    @get:Rule
    val stub = StubSiteRule()

    @Test
    fun wordPressJsonDecodesWithEmbeddedAuthorAndFeaturedImage() = runBlocking {
        val repo = MZApp.get().blogRepository
        val post = repo.post(111)
        assertEquals("京都红叶", post.title.rendered)
        assertEquals(listOf(5, 3), post.categories)
        assertEquals("Draritec", repo.extractAuthorName(post))
        assertEquals("${stub.site.baseUrl}/wp-content/uploads/featured.png", repo.extractFeaturedImage(post))
        val media = post.embedded!!.featuredMedia!!.first()
        assertEquals("配图", media.altText)
        assertEquals(320, media.mediaDetails!!.width)
        assertEquals("image/png", media.mediaDetails!!.sizes!!.getValue("thumbnail").mimeType)
    }

    @Test
    fun pagingReadsTotalPagesAndCategoriesFilter() = runBlocking {
        val repo = MZApp.get().blogRepository
        val first = repo.posts(page = 1, perPage = 5)
        // totalPages is what the site reports, not a count of posts: 3 pages at 5 per page means
        // it holds 11 to 15 posts.
        assertEquals(3, first.totalPages)
        assertEquals("年终总结草稿", first.posts.first().title.rendered)
        val books = repo.posts(categoryId = 4)
        assertEquals(setOf(103, 109), books.posts.map { it.id }.toSet())
        val found = repo.posts(search = "银杏")
        assertEquals(listOf(102), found.posts.map { it.id })
    }

    @Test
    fun protectedPostOpensOnlyWithItsPassword() = runBlocking {
        val repo = MZApp.get().blogRepository
        val locked = repo.post(108)
        assertEquals(true, locked.content.protected)
        // Without a password, the post still decodes, with protected set and empty rendered
        // content.
        assertEquals("", locked.content.rendered)
        val wrong = runCatching { repo.post(108, "nope") }.exceptionOrNull()
        // A wrong password fails the call itself, as a retrofit HttpException carrying 403.
        assertEquals(403, (wrong as retrofit2.HttpException).code())
        assertTrue(repo.post(108, "letmein").content.rendered.contains("私密日记"))
    }

    @Test
    fun commentsListApprovedOnesAndNewOnesAwaitModeration() = runBlocking {
        val repo = MZApp.get().blogRepository
        assertEquals(listOf("阿花"), repo.comments(112).map { it.authorName })
        val posted = repo.postComment(112, "新的评论", "读者", "reader@example.com")
        // A new comment comes back with status hold and stays out of the approved list, which
        // still has one entry.
        assertEquals("hold", posted.status)
        assertEquals(1, repo.comments(112).size)
        val duplicate = runCatching { repo.postComment(112, "新的评论", "读者", "reader@example.com") }.exceptionOrNull()
        // The site remembers the held comment, so an identical second post is refused with 409
        // even though it was never listed.
        assertEquals(409, (duplicate as retrofit2.HttpException).code())
    }
}
