package com.wordpress.draritec.util

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 测试模式站点管理器，以 StateFlow 提供当前测试站点地址。
 */
object TestSiteManager {

    /**
     * Held in memory only, so it is null again in a new process.
     */
    private val _siteUrl = MutableStateFlow<String?>(null)

    /** 当前测试站点地址，null 表示未设置 */
    val siteUrl: StateFlow<String?> = _siteUrl.asStateFlow()

    /**
     * 设置测试站点地址（去除首尾空白和末尾的 '/'，空白时视为未设置）。
     * @param url 站点根地址，如 "https://example.com"
     */
    fun setSite(url: String) {
        // For example " abc// " becomes "abc", while "/" trims to empty and clears the site.
        val trimmed = url.trim().trimEnd('/')
        _siteUrl.value = if (trimmed.isBlank()) null else trimmed
    }

    /**
     * 清除测试站点。
     */
    fun clearSite() {
        _siteUrl.value = null
    }

    /**
     * 获取当前测试站点地址。
     * @return 测试站点地址，未设置时返回 null
     */
    fun current(): String? = _siteUrl.value
}
