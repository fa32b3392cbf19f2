/*
 * Builds a plain-text diagnostic report and can open a new GitHub issue prefilled with it. collect
 * gathers the app version, device, screen and storage details, plus the current values of the
 * theme, color, font and thumbnail settings. openGitHubIssue calls collect and wraps its text in a
 * Markdown issue template inside a code block. It then URL-encodes the title and body into an
 * issues/new URL and hands that URL to an ACTION_VIEW intent.
 */
package com.wordpress.draritec.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object BugReport {
    
    fun collect(context: Context): String {
        val sb = StringBuilder()
        
        // 基本信息
        sb.appendLine("=== 基本信息 ===")
        sb.appendLine("时间: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())}")
        sb.appendLine("应用版本: ${getAppVersion(context)}")
        sb.appendLine("包名: ${context.packageName}")
        sb.appendLine()
        
        // 设备信息
        sb.appendLine("=== 设备信息 ===")
        sb.appendLine("品牌: ${Build.BRAND}")
        sb.appendLine("型号: ${Build.MODEL}")
        sb.appendLine("设备: ${Build.DEVICE}")
        sb.appendLine("Android 版本: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
        sb.appendLine("系统语言: ${Locale.getDefault().displayLanguage}")
        sb.appendLine()
        
        // 屏幕信息
        sb.appendLine("=== 屏幕信息 ===")
        val displayMetrics = context.resources.displayMetrics
        sb.appendLine("分辨率: ${displayMetrics.widthPixels} x ${displayMetrics.heightPixels}")
        sb.appendLine("密度: ${displayMetrics.density} (${displayMetrics.densityDpi}dpi)")
        sb.appendLine()
        
        // 存储信息
        sb.appendLine("=== 存储信息 ===")
        try {
            val stat = StatFs(Environment.getDataDirectory().path)
            // Sizes are block size times block count. For example, 4096-byte blocks times
            // 1,000,000 blocks is 4,096,000,000 bytes, which prints as 3.81GB.
            val totalBytes = stat.blockSizeLong * stat.blockCountLong
            val availableBytes = stat.blockSizeLong * stat.availableBlocksLong
            sb.appendLine("总存储: ${formatSize(totalBytes)}")
            sb.appendLine("可用: ${formatSize(availableBytes)}")
        } catch (e: Exception) {
            sb.appendLine("无法获取存储信息")
        }
        sb.appendLine("应用缓存: ${formatSize(getCacheSize(context))}")
        sb.appendLine()
        
        // 应用设置
        sb.appendLine("=== 应用设置 ===")
        // Each setting is read from its flow's current value when collect runs, so the report is a
        // snapshot and does not follow later changes.
        sb.appendLine("主题模式: ${ThemeManager.themeMode.value.name}")
        sb.appendLine("主题颜色: ${ThemeColorManager.themeColor.value.displayName}")
        sb.appendLine("字体: ${FontManager.fontFamily.value.displayName}")
        sb.appendLine("字号: ${FontManager.fontSize.value}sp")
        sb.appendLine("缩略图位置: ${ThumbnailManager.position.value.displayName}")
        sb.appendLine("自动提取图片: ${ThumbnailManager.extractFromContent.value}")
        
        return sb.toString()
    }
    
    fun openGitHubIssue(context: Context, githubRepoUrl: String) {
        val bugInfo = collect(context)
        val encodedBody = Uri.encode(bugInfo)
        val title = Uri.encode("Bug Report - ${Build.BRAND} ${Build.MODEL}")
        val description = Uri.encode(
            "## 问题描述\n\n\n\n## 复现步骤\n\n1. \n2. \n3. \n\n## 设备信息\n\n```\n" +
                bugInfo + "\n```"
        )
        
        // The repo URL is used as given with /issues/new appended directly, so it must not end
        // with a slash.
        val url = "$githubRepoUrl/issues/new?title=$title&body=$description"
        
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // If no app can handle ACTION_VIEW for this URL, startActivity throws
        // ActivityNotFoundException, and nothing here catches it.
        context.startActivity(intent)
    }
    
    /**
     * Only NameNotFoundException falls back to the fixed text, and the version code is read
     * through longVersionCode.
     */
    private fun getAppVersion(context: Context): String {
        return try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            "${pInfo.versionName} (${pInfo.longVersionCode})"
        } catch (e: PackageManager.NameNotFoundException) {
            "未知"
        }
    }
    
    /**
     * Adds File.length() of each direct child of cacheDir and filesDir. A subdirectory's length is
     * not the size of its contents, so nested files are not summed, and a null directory or
     * listing adds nothing.
     */
    private fun getCacheSize(context: Context): Long {
        var size = 0L
        context.cacheDir?.listFiles()?.forEach { size += it.length() }
        context.filesDir?.listFiles()?.forEach { size += it.length() }
        return size
    }
    
    /**
     * Units step by 1024 using integer division below 1MB, so 1023 gives 1023B and 1536 gives 1KB.
     * 1,572,864 gives 1.5MB. The 1024 * 1024 * 1024 bound still fits in an Int, and the decimal
     * separator follows the default locale.
     */
    internal fun formatSize(bytes: Long): String {
        return when {
            bytes < 1024 -> "${bytes}B"
            bytes < 1024 * 1024 -> "${bytes / 1024}KB"
            bytes < 1024 * 1024 * 1024 -> "${"%.1f".format(bytes / 1024.0 / 1024.0)}MB"
            else -> "${"%.2f".format(bytes / 1024.0 / 1024.0 / 1024.0)}GB"
        }
    }
}
