/*
 * Tests favorites through MZApp's favoritesRepository and FavoritesScreen, without StubSiteRule.
 * emptyFavorites runs before each test and deletes every folder except default and every saved
 * article, so each test starts from one empty default folder. The screen test opens, moves,
 * renames and removes a favorite. The second test calls the repository and
 * deleteFolderAndSelectTab directly.
 */
package com.wordpress.draritec.ui

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.data.model.FavoriteArticle
import com.wordpress.draritec.ui.favorites.FavoritesScreen
import com.wordpress.draritec.ui.favorites.deleteFolderAndSelectTab
import com.wordpress.draritec.ui.theme.MZTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * A getter, so each use reads the repository from MZApp instead of keeping one in a field.
     */
    private val repo get() = MZApp.get().favoritesRepository

    @Before
    fun emptyFavorites() = runBlocking {
        repo.folders.first().filter { it.id != "default" }.forEach { repo.deleteFolder(it.id) }
        // Each saved article is removed by its post id.
        repo.getAllArticles().first().forEach { repo.removeAllFavorites(it.postId) }
    }

    @Test
    fun foldersHoldTheirArticlesWhichMoveAndAreRemoved() {
        runBlocking {
            repo.addFavorite(FavoriteArticle(postId = 101, title = "Kotlin 协程入门", excerpt = "摘要"))
            repo.createFolder("技术收藏")
        }
        var opened = 0
        compose.setContent { MZTheme { FavoritesScreen(onBack = {}, onOpenArticle = { opened = it }) } }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Kotlin 协程入门").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Kotlin 协程入门").performClick()
        assertEquals(101, opened)
        // A blank name is refused.
        compose.onAllNodesWithText("新建收藏夹")[0].performClick()
        // Submitting with an empty name shows the error and keeps the dialog open until it is
        // cancelled.
        compose.onNodeWithText("创建").performClick()
        compose.onNodeWithText("此项不能为空").assertExists()
        compose.onNodeWithText("取消").performClick()
        // Move to the other folder.
        compose.onAllNodesWithContentDescription("移动到其他收藏夹")[0].performClick()
        compose.onAllNodesWithText("技术收藏").onLast().performClick() // the dialog row, after the tab
        // After the move, the default folder still on screen shows its empty message.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("这个收藏夹还没有文章").fetchSemanticsNodes().isNotEmpty() }
        // With the dialog closed, index 0 is the folder's tab.
        compose.onAllNodesWithText("技术收藏")[0].performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Kotlin 协程入门").fetchSemanticsNodes().isNotEmpty() }
        // Renaming closes its dialog at once, while the snackbar still shows.
        compose.onNodeWithContentDescription("重命名").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("读书收藏")
        compose.onNodeWithText("确定").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("已重命名").fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).assertDoesNotExist()
        compose.onNodeWithText("读书收藏").assertExists()
        // Remove it: the folder is empty.
        compose.onAllNodesWithContentDescription("取消收藏")[0].performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("这个收藏夹还没有文章").fetchSemanticsNodes().isNotEmpty() }
        // Removing on screen also clears the repository, not just this folder's list.
        assertTrue(runBlocking { repo.getAllArticles().first() }.isEmpty())
    }

    @Test
    fun defaultFolderStaysAndDeletingAFolderTakesItsArticlesAndKeepsTheTabInRange() = runBlocking {
        val a = repo.createFolder("A")
        Thread.sleep(5) // folder ids come from the clock
        val b = repo.createFolder("B")
        // The same post can be kept twice, once in each folder.
        repo.addFavorite(FavoriteArticle(postId = 1, title = "一", folderId = b.id))
        repo.addFavorite(FavoriteArticle(postId = 1, title = "一", folderId = "default"))
        // Deleting default has no effect: the folder list below still starts with default, then
        // the others in creation order.
        repo.deleteFolder("default")
        assertEquals(listOf("default", a.id, b.id), repo.folders.first().map { it.id })
        // Tab 2 is B's position, after default and A.
        val tab = mutableIntStateOf(2)
        val context = MZApp.get()
        // The confirmation snackbar waits for a host to show it, so the call is left running.
        val job = launch { deleteFolderAndSelectTab(MZApp.get(), b, 2, SnackbarHostState(), context, tab) }
        // The tab changes before the function waits on the snackbar. It moves from 2 to 1, one
        // left of the deleted folder.
        while (tab.intValue == 2) kotlinx.coroutines.delay(10)
        job.cancel()
        assertEquals(1, tab.intValue)
        // B's copy of post 1 went with the folder, leaving only the default copy.
        assertEquals(listOf("default"), repo.getAllArticles().first().map { it.folderId })
        assertEquals(listOf("default", a.id), repo.folders.first().map { it.id })
    }
}
