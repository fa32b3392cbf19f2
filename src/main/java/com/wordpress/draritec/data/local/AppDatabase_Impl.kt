/*
 * Implements the AppDatabase contract for the single cached_articles table. It creates that table,
 * checks on open that the table on disk has the expected columns, and hands out one shared
 * ArticleCacheDao_Impl. onOpen starts the invalidation tracker. The tracker watches
 * cached_articles, which lets Flows from the DAO run their query again after writes. No type
 * converter classes, auto-migrations or migration specs are registered.
 */
package com.wordpress.draritec.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on the first articleCacheDao() call and reused afterwards. Kotlin's default lazy is
   * synchronized, so concurrent first calls still get one DAO.
   */
  private val _articleCacheDao: Lazy<ArticleCacheDao> = lazy {
    ArticleCacheDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 matches the @Database version. createAllTables writes the same identity string to
    // room_master_table, so a later open can compare the stored value with this one.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "f63f46bd688221bda3297e3f6e860e06", "e4f7082e04333c8a4b93c6c82f28e8d1") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // id is the primary key, so a second row with the same id conflicts instead of being
        // added. imageUrl is the only nullable column, matching the checks in onValidateSchema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cached_articles` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `date` TEXT NOT NULL, `link` TEXT NOT NULL, `imageUrl` TEXT, `categories` TEXT NOT NULL, `cachedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f63f46bd688221bda3297e3f6e860e06')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `cached_articles`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Runs on every open, not only on creation, so the tracker is ready before any DAO Flow
        // observes the table.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsCachedArticles: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Arguments are name, type, not-null flag, primary key position and default value. id is
        // key position 1, and every column except imageUrl is not-null.
        _columnsCachedArticles.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCachedArticles.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCachedArticles.put("content", TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCachedArticles.put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCachedArticles.put("link", TableInfo.Column("link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCachedArticles.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCachedArticles.put("categories", TableInfo.Column("categories", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCachedArticles.put("cachedAt", TableInfo.Column("cachedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCachedArticles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCachedArticles: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCachedArticles: TableInfo = TableInfo("cached_articles", _columnsCachedArticles, _foreignKeysCachedArticles, _indicesCachedArticles)
        // Reads the live table shape from the connection. Any difference in a column's type,
        // nullability or key position makes the comparison fail, and the result then carries both
        // descriptions.
        val _existingCachedArticles: TableInfo = read(connection, "cached_articles")
        if (!_infoCachedArticles.equals(_existingCachedArticles)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |cached_articles(com.wordpress.draritec.data.local.CachedArticle).
              | Expected:
              |""".trimMargin() + _infoCachedArticles + """
              |
              | Found:
              |""".trimMargin() + _existingCachedArticles)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // Only cached_articles is tracked, with no shadow or view tables. getAllCachedArticles
    // subscribes to this same name.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "cached_articles")
  }

  public override fun clearAllTables() {
    // false because the table declares no foreign keys, matching the empty set in
    // onValidateSchema.
    super.performClear(false, "cached_articles")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The DAO creates its own Converters and reports no required converter classes, so none need
    // to be supplied from outside.
    _typeConvertersMap.put(ArticleCacheDao::class, ArticleCacheDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun articleCacheDao(): ArticleCacheDao = _articleCacheDao.value
}
