/*
 * Carries out ArticleCacheDao against a RoomDatabase using prepared SQLite statements, each closed
 * by use after stepping. Writes run through performSuspending inside a transaction; reads run on a
 * read-only connection without one. Reads look up each column index once, then turn every row into
 * a CachedArticle. Categories pass through a Converters instance owned by this object in both
 * directions. getAllCachedArticles returns a Flow from createFlow that runs its query again
 * whenever cached_articles is invalidated.
 */
package com.wordpress.draritec.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ArticleCacheDao_Impl(
  __db: RoomDatabase,
) : ArticleCacheDao {
  private val __db: RoomDatabase

  /**
   * One instance serves bind and both read paths, so the categories text is written and parsed by
   * the same converter object.
   */
  private val __converters: Converters = Converters()

  private val __insertAdapterOfCachedArticle: EntityInsertAdapter<CachedArticle>
  init {
    this.__db = __db
    // Built once in init and shared by both insert methods. Placeholders 1 to 8 follow the column
    // list in createQuery, so bind must keep that order.
    this.__insertAdapterOfCachedArticle = object : EntityInsertAdapter<CachedArticle>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `cached_articles` (`id`,`title`,`content`,`date`,`link`,`imageUrl`,`categories`,`cachedAt`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CachedArticle) {
        // id is an Int widened to Long, so reading it back with toInt restores the same value for
        // rows written here.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.content)
        statement.bindText(4, entity.date)
        statement.bindText(5, entity.link)
        val _tmpImageUrl: String? = entity.imageUrl
        // null is bound as SQL NULL rather than as text, which the nullable imageUrl column
        // accepts.
        if (_tmpImageUrl == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpImageUrl)
        }
        val _tmp: String = __converters.fromIntList(entity.categories)
        statement.bindText(7, _tmp)
        statement.bindLong(8, entity.cachedAt)
      }
    }
  }

  /**
   * false, true means a writable connection inside a transaction, so a failing insert leaves no
   * partial change.
   */
  public override suspend fun insertArticle(article: CachedArticle): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedArticle.insert(_connection, article)
  }

  /**
   * The whole list is written in one transaction: if any row fails, none are kept. An empty list
   * writes nothing.
   */
  public override suspend fun insertArticles(articles: List<CachedArticle>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedArticle.insert(_connection, articles)
  }

  /**
   * true, false means a read-only connection with no transaction around a single SELECT.
   */
  public override suspend fun getArticle(articleId: Int): CachedArticle? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM cached_articles WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, articleId.toLong())
      // Indices are resolved once before stepping. A missing column throws instead of reading the
      // wrong position.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
      val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
      val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
      val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
      val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "categories")
      val _columnIndexOfCachedAt: Int = getColumnIndexOrThrow(_stmt, "cachedAt")
      val _result: CachedArticle?
      if (_stmt.step()) {
        val _tmpId: Int
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpTitle: String
        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        val _tmpContent: String
        _tmpContent = _stmt.getText(_columnIndexOfContent)
        val _tmpDate: String
        _tmpDate = _stmt.getText(_columnIndexOfDate)
        val _tmpLink: String
        _tmpLink = _stmt.getText(_columnIndexOfLink)
        val _tmpImageUrl: String?
        if (_stmt.isNull(_columnIndexOfImageUrl)) {
          _tmpImageUrl = null
        } else {
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
        }
        val _tmpCategories: List<Int>
        val _tmp: String
        _tmp = _stmt.getText(_columnIndexOfCategories)
        // The stored text becomes the list again through the same Converters used when binding.
        _tmpCategories = __converters.toIntList(_tmp)
        val _tmpCachedAt: Long
        _tmpCachedAt = _stmt.getLong(_columnIndexOfCachedAt)
        _result = CachedArticle(_tmpId,_tmpTitle,_tmpContent,_tmpDate,_tmpLink,_tmpImageUrl,_tmpCategories,_tmpCachedAt)
      } else {
        _result = null
      }
      _result
    }
  }

  public override fun getAllCachedArticles(): Flow<List<CachedArticle>> {
    val _sql: String = "SELECT * FROM cached_articles ORDER BY cachedAt DESC"
    // false means the query runs without a transaction. The table array names what to watch, so an
    // insert, delete or clear on cached_articles makes the Flow emit a fresh list.
    return createFlow(__db, false, arrayOf("cached_articles")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "categories")
        val _columnIndexOfCachedAt: Int = getColumnIndexOrThrow(_stmt, "cachedAt")
        val _result: MutableList<CachedArticle> = mutableListOf()
        // Each step advances to the next row in descending cachedAt order. An empty table yields
        // an empty list.
        while (_stmt.step()) {
          val _item: CachedArticle
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpLink: String
          _tmpLink = _stmt.getText(_columnIndexOfLink)
          val _tmpImageUrl: String?
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          }
          val _tmpCategories: List<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfCategories)
          _tmpCategories = __converters.toIntList(_tmp)
          val _tmpCachedAt: Long
          _tmpCachedAt = _stmt.getLong(_columnIndexOfCachedAt)
          _item = CachedArticle(_tmpId,_tmpTitle,_tmpContent,_tmpDate,_tmpLink,_tmpImageUrl,_tmpCategories,_tmpCachedAt)
          _result.add(_item)
        }
        _result
      }
    }
  }

  public override suspend fun getCachedCount(): Int = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM cached_articles"
    _connection.prepare(_sql).use { _stmt ->
      val _result: Int
      // COUNT(*) returns one row even for an empty table, so the 0 branch is only a fallback.
      if (_stmt.step()) {
        _result = _stmt.getLong(0).toInt()
      } else {
        _result = 0
      }
      _result
    }
  }

  public override suspend fun deleteArticle(articleId: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_articles WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, articleId.toLong())
      // One step runs the DELETE. An id that is not cached matches no row, so nothing changes and
      // no error is raised.
      _stmt.step()
    }
  }

  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_articles"
    // Empties the table in one statement. The resulting invalidation makes getAllCachedArticles
    // emit an empty list.
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public override suspend fun deleteExpired(expireTime: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_articles WHERE cachedAt < ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Bound as a Long to match the INTEGER cachedAt column it is compared against.
      _stmt.bindLong(_argIndex, expireTime)
      _stmt.step()
    }
  }

  public companion object {
    /**
     * Empty because this DAO creates its own Converters. AppDatabase_Impl reports this list for
     * ArticleCacheDao.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
