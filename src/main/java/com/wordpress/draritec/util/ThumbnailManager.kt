package com.wordpress.draritec.util

import android.content.Context
import android.content.SharedPreferences
import com.wordpress.draritec.R
import com.wordpress.draritec.data.model.Post
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 缩略图模式管理器
 *
 * 控制文章列表中缩略图的显示位置和图片提取策略：
 * - 位置：左侧(LEFT)、右侧(RIGHT)、隐藏(HIDDEN)
 * - 内容图片提取：开启时从文章 HTML 中提取第一张图片作为缩略图
 *
 * 图片来源优先级：
 * 1. WordPress featured_media（如果有）
 * 2. 文章内第一张 img 标签（extractFromContent 开启时）
 * 3. 无图片时返回 null
 *
 * 使用 SharedPreferences 持久化设置，通过 StateFlow 向 UI 层暴露状态。
 */
object ThumbnailManager {

    private const val PREFS_NAME = "thumbnail_prefs"
    /**
     * Stores Position.value rather than the enum name, so renaming a constant keeps saved settings
     * readable as long as its value string stays the same.
     */
    private const val KEY_POSITION = "position"
    private const val KEY_EXTRACT_FROM_CONTENT = "extract_from_content"

    /**
     * 缩略图显示位置
     */
    enum class Position(val value: String, val displayName: String, val nameResId: Int) {
        /** 左侧显示 */
        LEFT("left", "左侧", R.string.thumbnail_left),
        /** 右侧显示 */
        RIGHT("right", "右侧", R.string.thumbnail_right),
        /** 完全隐藏 */
        HIDDEN("hidden", "隐藏", R.string.thumbnail_hidden)
    }

    private val _position = MutableStateFlow(Position.LEFT)
    /** 当前缩略图位置（StateFlow，UI 层订阅此流响应变化） */
    val position: StateFlow<Position> = _position.asStateFlow()

    private val _extractFromContent = MutableStateFlow(true)
    /** 是否从文章内容中自动提取图片作为缩略图 */
    val extractFromContent: StateFlow<Boolean> = _extractFromContent.asStateFlow()

    /**
     * Set only by init; the setters throw UninitializedPropertyAccessException if called before
     * init.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * 初始化 ThumbnailManager。
     *
     * 从 SharedPreferences 读取已保存的设置。
     *
     * @param context Context
     */
    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val posStr = prefs.getString(KEY_POSITION, Position.LEFT.value)
        // An unknown or missing stored string falls back to LEFT instead of throwing, as
        // Position.valueOf would.
        _position.value = Position.entries.find { it.value == posStr } ?: Position.LEFT
        _extractFromContent.value = prefs.getBoolean(KEY_EXTRACT_FROM_CONTENT, true)
    }

    /**
     * 设置缩略图显示位置。
     *
     * @param position 目标位置
     */
    fun setPosition(position: Position) {
        // apply() writes to disk asynchronously, while the flow updates at once so subscribers
        // react without waiting.
        prefs.edit().putString(KEY_POSITION, position.value).apply()
        _position.value = position
    }

    /**
     * 设置是否从内容中提取图片。
     *
     * @param enabled true = 自动从文章 HTML 中提取第一张图片
     */
    fun setExtractFromContent(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_EXTRACT_FROM_CONTENT, enabled).apply()
        _extractFromContent.value = enabled
    }

    /**
     * 获取文章的缩略图 URL。
     *
     * 优先级：
     * 1. WordPress featured_media（_embed 返回的 source_url）
     * 2. 文章 HTML 中的第一张 img（extractFromContent 开启时）
     * 3. null（不显示缩略图）
     *
     * @param post 文章对象
     * @return 缩略图 URL，无可用图片时返回 null
     */
    fun getThumbnailUrl(post: Post): String? {
        // 优先使用 WordPress featured_media（_embed 返回的 source_url）
        post.embedded?.featuredMedia?.firstOrNull()?.sourceUrl?.let {
            // A blank sourceUrl is skipped, so the content image can still be used.
            if (it.isNotBlank()) return it
        }
        // 从内容中提取（如果开启）
        if (_extractFromContent.value) {
            // May be null when the HTML has no image.
            return extractFirstImage(post.content.rendered)
        }
        return null
    }
}
