/*
 * Keeps favorite folders and favorited articles as two JSON-encoded lists under separate keys of
 * one Preferences DataStore. Flows decode the lists for observers, while the suspend functions
 * change them. Each change reads the current list once through getFoldersOnce or getArticlesOnce,
 * transforms it in memory and writes the whole list back through saveFolders or saveArticles.
 * Stored folders that are blank or can't be decoded read as a list holding only the default
 * folder, and articles read as empty in the same case. Articles point at their folder only by its
 * folderId string.
 */
package com.wordpress.draritec.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.wordpress.draritec.data.model.FavoriteArticle
import com.wordpress.draritec.data.model.FavoriteFolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class FavoritesRepository(
    private val context: Context,
) {
    /**
     * ignoreUnknownKeys lets stored JSON that carries fields the model classes lack still decode,
     * instead of dropping to the fallback lists.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        prettyPrint = false
    }

    private object Keys {
        val FOLDERS = stringPreferencesKey("favorite_folders")
        val ARTICLES = stringPreferencesKey("favorite_articles")
    }

    // ─── 收藏夹管理 ───

    val folders: Flow<List<FavoriteFolder>>
        get() = context.favoriteDataStore.data.map { prefs ->
            val foldersJson = prefs[Keys.FOLDERS] ?: ""
            // Before anything is saved, observers see only the default folder, though it is
            // written to storage only once some folder change saves the list.
            if (foldersJson.isBlank()) listOf(defaultFolder())
            else try {
                json.decodeFromString<List<FavoriteFolder>>(foldersJson)
            } catch (_: Exception) {
                listOf(defaultFolder())
            }
        }

    suspend fun createFolder(name: String): FavoriteFolder {
        // On an empty store this yields the default folder, so the first created folder is saved
        // next to it as [default, folder_…].
        val currentFolders = getFoldersOnce().toMutableList()
        val id = "folder_${System.currentTimeMillis()}"
        val newFolder = FavoriteFolder(id = id, name = name)
        currentFolders += newFolder
        saveFolders(currentFolders)
        return newFolder
    }

    suspend fun deleteFolder(folderId: String) {
        // The method returns before any write, so articles filed under "default" are kept too.
        if (folderId == "default") return // 默认收藏夹不能删除
        val folders = getFoldersOnce().filter { it.id != folderId }
        saveFolders(folders)
        // 删除该收藏夹下的文章
        val articles = getArticlesOnce().filter { it.folderId != folderId }
        // Folders and articles are written in two separate edits, one after the other.
        saveArticles(articles)
    }

    suspend fun renameFolder(folderId: String, newName: String) {
        val folders = getFoldersOnce().map {
            if (it.id == folderId) it.copy(name = newName) else it
        }
        saveFolders(folders)
    }

    // ─── 收藏文章管理 ───

    fun getArticles(folderId: String): Flow<List<FavoriteArticle>> =
        context.favoriteDataStore.data.map { prefs ->
            val articlesJson = prefs[Keys.ARTICLES] ?: ""
            if (articlesJson.isBlank()) emptyList()
            else try {
                val all = json.decodeFromString<List<FavoriteArticle>>(articlesJson)
                // "all" skips the folder filter; getAllArticles depends on this value.
                if (folderId == "all") all
                else all.filter { it.folderId == folderId }
            } catch (_: Exception) {
                emptyList()
            }
        }

    fun getAllArticles(): Flow<List<FavoriteArticle>> = getArticles("all")

    fun isFavorite(postId: Int): Flow<Boolean> =
        context.favoriteDataStore.data.map { prefs ->
            val articlesJson = prefs[Keys.ARTICLES] ?: ""
            if (articlesJson.isBlank()) false
            else try {
                val all = json.decodeFromString<List<FavoriteArticle>>(articlesJson)
                // True when the post sits in any folder, not one particular folder.
                all.any { it.postId == postId }
            } catch (_: Exception) {
                false
            }
        }

    suspend fun addFavorite(article: FavoriteArticle) {
        val current = getArticlesOnce().toMutableList()
        // 同一个文章+同一个收藏夹不重复添加
        if (current.none { it.postId == article.postId && it.folderId == article.folderId }) {
            // The stored id is rebuilt from post and folder, so post 42 in "default" becomes
            // post_42_default, and any id the caller set is replaced.
            current += article.copy(id = "post_${article.postId}_${article.folderId}")
            saveArticles(current)
        }
    }

    suspend fun removeFavorite(postId: Int, folderId: String) {
        val articles = getArticlesOnce().filter {
            !(it.postId == postId && it.folderId == folderId)
        }
        saveArticles(articles)
    }

    /**
     * Unlike removeFavorite, this drops the post from every folder at once.
     */
    suspend fun removeAllFavorites(postId: Int) {
        val articles = getArticlesOnce().filter { it.postId != postId }
        saveArticles(articles)
    }

    suspend fun changeFolder(favoriteId: String, newFolderId: String) {
        val articles = getArticlesOnce().map {
            // The id stays as it was, so it keeps the old folder's suffix, and nothing here checks
            // whether the target folder already holds the same post.
            if (it.id == favoriteId) it.copy(folderId = newFolderId) else it
        }
        saveArticles(articles)
    }

    // ─── 内部一次性读取 ───

    private fun defaultFolder() = FavoriteFolder(id = "default", name = "默认收藏夹")

    /**
     * A failed read and a failed decode both fall back to the default folder, so callers always
     * get a non-empty list.
     */
    private suspend fun getFoldersOnce(): List<FavoriteFolder> {
        val foldersJson = try {
            context.favoriteDataStore.data.map { it[Keys.FOLDERS] ?: "" }.first()
        } catch (_: Exception) { return listOf(defaultFolder()) }
        return try {
            if (foldersJson.isBlank()) listOf(defaultFolder())
            else json.decodeFromString<List<FavoriteFolder>>(foldersJson)
        } catch (_: Exception) { listOf(defaultFolder()) }
    }

    private suspend fun getArticlesOnce(): List<FavoriteArticle> {
        val articlesJson = try {
            context.favoriteDataStore.data.map { it[Keys.ARTICLES] ?: "" }.first()
        } catch (_: Exception) { return emptyList() }
        return try {
            if (articlesJson.isBlank()) emptyList()
            else json.decodeFromString<List<FavoriteArticle>>(articlesJson)
        } catch (_: Exception) { emptyList() }
    }

    /**
     * The edit replaces the whole stored folder list with the encoded argument.
     */
    private suspend fun saveFolders(folders: List<FavoriteFolder>) {
        context.favoriteDataStore.edit { prefs ->
            prefs[Keys.FOLDERS] = json.encodeToString<List<FavoriteFolder>>(folders)
        }
    }

    private suspend fun saveArticles(articles: List<FavoriteArticle>) {
        context.favoriteDataStore.edit { prefs ->
            prefs[Keys.ARTICLES] = json.encodeToString<List<FavoriteArticle>>(articles)
        }
    }
}

/**
 * The property delegate hands out a single DataStore for the "favorites_data" file, which all
 * reads and edits above share.
 */
internal val Context.favoriteDataStore: DataStore<Preferences> by preferencesDataStore("favorites_data")
