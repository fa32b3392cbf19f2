/*
 * Declares the cache operations on cached_articles: suspending inserts, lookups, a count and
 * deletes, plus one Flow of every cached row ordered by cachedAt with the largest value first.
 */
package com.wordpress.draritec.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ArticleCacheDao {
    /**
     * REPLACE keys on the id primary key, so saving an article again overwrites its previous row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArticle(article: CachedArticle)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArticles(articles: List<CachedArticle>)

    @Query("SELECT * FROM cached_articles WHERE id = :articleId")
    suspend fun getArticle(articleId: Int): CachedArticle?

    @Query("SELECT * FROM cached_articles ORDER BY cachedAt DESC")
    fun getAllCachedArticles(): Flow<List<CachedArticle>>

    @Query("SELECT COUNT(*) FROM cached_articles")
    suspend fun getCachedCount(): Int

    @Query("DELETE FROM cached_articles WHERE id = :articleId")
    suspend fun deleteArticle(articleId: Int)

    @Query("DELETE FROM cached_articles")
    suspend fun clearAll()

    /**
     * The comparison is strictly less-than. With expireTime 1000, a row cached at 999 is removed
     * and one cached at 1000 stays.
     */
    @Query("DELETE FROM cached_articles WHERE cachedAt < :expireTime")
    suspend fun deleteExpired(expireTime: Long)
}
