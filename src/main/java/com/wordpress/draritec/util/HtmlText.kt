package com.wordpress.draritec.util

import android.text.Html

/**
 * 去除 HTML 标签并解码实体（&amp;、&#8217; 等），得到纯文本。
 * 图片等对象占位符（U+FFFC）一并去掉，首尾空白会被裁掉。
 */
fun stripHtml(html: String): String =
    Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString()
        .replace("\uFFFC", "")
        .trim()

/** Extension form of [stripHtml]. */
@JvmName("stripHtmlOf")
fun String.stripHtml(): String = stripHtml(this)

/** An img tag's src attribute: group 1 is everything before the address, 2 the address, 3 its closing quote. */
internal val imgSrcRegex = Regex("""(<img\b[^>]*?\bsrc\s*=\s*["'])([^"']+)(["'])""", RegexOption.IGNORE_CASE)

/**
 * 返回 HTML 中第一张 img 的 src，没有图片时返回 null。
 */
fun extractFirstImage(html: String): String? =
    imgSrcRegex.find(html)?.groupValues?.get(2)?.takeIf { it.isNotBlank() }
