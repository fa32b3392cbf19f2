/*
 * Keeps a read-later list of articles in memory as a StateFlow and mirrors it to SharedPreferences
 * as one JSON array string. init must run first: it opens the preferences and loads the stored
 * list, and every mutating call then needs them for save. Each mutation builds a new list,
 * publishes it through _articles, then rewrites the whole array, while unreadCount is derived from
 * the same flow. Articles are identified by postId, and the newest addition sits at index 0.
 */
package com.wordpress.draritec.util

import android.content.Context
import android.content.SharedPreferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * "待读文章"管理器 —— 持久化存储和管理添加到待读列表的文章
 *
 * 使用方式：
 * ```
 * ReadLaterManager.add(ReadLaterArticle(...))
 * ReadLaterManager.remove(postId)
 * val isAdded = ReadLaterManager.isAdded(postId)
 * ```
 */
object ReadLaterManager {

    private const val PREFS_NAME = "read_later_prefs"
    private const val KEY_ARTICLES = "read_later_articles"

    /**
     * ignoreUnknownKeys lets stored JSON with fields ReadLaterArticle lacks still decode, instead
     * of throwing into the empty-list fallback in load.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        prettyPrint = false
    }

    private lateinit var prefs: SharedPreferences

    private val _articles = MutableStateFlow<List<ReadLaterArticle>>(emptyList())
    val articles: StateFlow<List<ReadLaterArticle>> = _articles.asStateFlow()

    /** Follows the list as it changes, so a collector sees each add, read mark and removal. */
    val unreadCount: StateFlow<Int> = _articles.map { list -> list.count { !it.isRead } }
        .stateIn(CoroutineScope(Dispatchers.Unconfined), SharingStarted.Eagerly, 0)

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        load()
    }

    /**
     * 添加文章到待读列表
     * @return true 表示添加成功，false 表示已存在（去重）
     */
    fun add(article: ReadLaterArticle): Boolean {
        val current = _articles.value.toMutableList()
        // Duplicates are judged by postId alone, so an article whose postId is already listed
        // returns false and changes neither the list nor storage, even if its other fields differ.
        if (current.any { it.postId == article.postId }) return false
        current.add(0, article) // 最新添加的放在最前面
        _articles.value = current
        save()
        return true
    }

    /**
     * 从待读列表移除文章
     */
    fun remove(postId: Int) {
        // Removing a postId that is not listed still rewrites storage with the unchanged list.
        _articles.value = _articles.value.filter { it.postId != postId }
        save()
    }

    /**
     * 检查文章是否已在待读列表中
     */
    fun isAdded(postId: Int): Boolean {
        return _articles.value.any { it.postId == postId }
    }

    /**
     * 标记文章为已读
     */
    fun markAsRead(postId: Int) {
        val current = _articles.value.toMutableList()
        val index = current.indexOfFirst { it.postId == postId }
        // An unknown postId changes nothing and saves nothing.
        if (index >= 0) {
            current[index] = current[index].copy(isRead = true)
            _articles.value = current
            save()
        }
    }

    /**
     * 清空待读列表
     */
    fun clear() {
        _articles.value = emptyList()
        save()
    }

    private fun load() {
        val str = prefs.getString(KEY_ARTICLES, null)
        // A null value, meaning nothing was ever saved, and a blank string both yield an empty
        // list.
        if (!str.isNullOrBlank()) {
            try {
                _articles.value = json.decodeFromString(
                    ListSerializer(ReadLaterArticle.serializer()),
                    str
                )
            } catch (e: Exception) {
                // Malformed JSON is dropped without notice, and the next save overwrites it.
                _articles.value = emptyList()
            }
        } else {
            _articles.value = emptyList()
        }
    }

    private fun save() {
        // apply() writes to disk asynchronously, so the flow already holds the new list before
        // storage catches up.
        prefs.edit()
            .putString(KEY_ARTICLES, json.encodeToString(
                ListSerializer(ReadLaterArticle.serializer()),
                _articles.value
            ))
            .apply()
    }
}
