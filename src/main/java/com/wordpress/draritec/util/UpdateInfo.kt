package com.wordpress.draritec.util

import kotlinx.serialization.Serializable

/**
 * 版本更新信息数据类
 *
 * @property versionCode 版本号
 * @property versionName 版本名称（用于展示）
 * @property downloadUrl APK 下载地址
 * @property changelog 更新日志文本
 * @property forceUpdate true = 强制更新
 * @property enabled false = 忽略此配置
 */
@Serializable
data class UpdateInfo(
    val versionCode: Int = 0,
    val versionName: String = "",
    val downloadUrl: String = "",
    val changelog: String = "",
    val forceUpdate: Boolean = false,
    val enabled: Boolean = false
)
