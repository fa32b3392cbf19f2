package com.wordpress.draritec.ui.detail

import com.wordpress.draritec.data.local.CachedArticle
import com.wordpress.draritec.data.model.Content
import com.wordpress.draritec.data.model.Post
import com.wordpress.draritec.data.model.Title
import com.wordpress.draritec.util.FontManager
import com.wordpress.draritec.util.HttpsManager
import com.wordpress.draritec.util.imgSrcRegex

/** Where the shown article came from. */
internal sealed class ArticleLoad {
    data class Online(val post: Post) : ArticleLoad()
    data class Offline(val post: Post) : ArticleLoad()
    object Failed : ArticleLoad()
}

/**
 * Prefetched post first, else the network; when the network fails, the offline copy; else Failed.
 */
internal suspend fun loadArticle(
    id: Int,
    prefetched: (Int) -> Post?,
    fetch: suspend (Int) -> Post,
    offline: suspend (Int) -> CachedArticle?
): ArticleLoad {
    prefetched(id)?.let { return ArticleLoad.Online(it) }
    return try {
        ArticleLoad.Online(fetch(id))
    } catch (e: Exception) {
        offline(id)?.let { ArticleLoad.Offline(it.toPost()) } ?: ArticleLoad.Failed
    }
}

/** An offline copy shown through the same screen as a fetched post. */
internal fun CachedArticle.toPost(): Post = Post(
    id = id,
    date = date,
    slug = "",
    link = link,
    title = Title(title),
    content = Content(content),
    categories = categories
)

private val cjkOrWord = Regex("[\\u4e00-\\u9fff]|[A-Za-z0-9]+")

/** Each CJK character counts as one word, as does each run of latin letters or digits. */
internal fun countWords(text: String): Int = cjkOrWord.findAll(text).count()

/** Minutes at 300 words a minute, at least one. */
internal fun readingMinutes(words: Int): Int = maxOf(1, (words + 299) / 300)

/** Every img src of the content, in order. */
internal fun articleImages(html: String, forceHttps: Boolean): List<String> =
    imgSrcRegex.findAll(html).mapNotNull { HttpsManager.forceHttps(it.groupValues[2], forceHttps) }.toList()

/** The 霞鹭文楷 font the app ships in its assets. */
private const val WENKAI_FONT_URL = "file:///android_asset/fonts/WenKai.ttf"

/**
 * The WebView page: the content in the reader's font, size and theme colours, image URLs through
 * HttpsManager.forceHttps, and a tap on an image reported to ImageBridge.
 */
internal fun buildArticleHtml(
    content: String,
    fontFamily: String,
    fontSizeSp: Int,
    customFontPath: String?,
    textColor: String,
    backgroundColor: String,
    linkColor: String,
    forceHttps: Boolean
): String {
    val body = imgSrcRegex.replace(content) { m ->
        m.groupValues[1] + (HttpsManager.forceHttps(m.groupValues[2], forceHttps) ?: "") + m.groupValues[3]
    }
    val fontFace = when {
        customFontPath != null -> "@font-face { font-family: '$fontFamily'; src: url('file://$customFontPath'); }"
        fontFamily == FontManager.FontFamily.WENKAI.cssFamily -> "@font-face { font-family: '$fontFamily'; src: url('$WENKAI_FONT_URL'); }"
        else -> ""
    }
    return """
        <!DOCTYPE html><html><head><meta charset="utf-8">
        <meta name="viewport" content="width=device-width, initial-scale=1">
        <style>
        $fontFace
        body { font-family: '$fontFamily', sans-serif; font-size: ${fontSizeSp}px; line-height: 1.7;
               color: $textColor; background: $backgroundColor; margin: 0; padding: 0 16px; word-wrap: break-word; }
        a { color: $linkColor; }
        img { max-width: 100%; height: auto; border-radius: 6px; }
        pre { overflow-x: auto; }
        </style></head><body>
        $body
        <script>
        document.querySelectorAll('img').forEach(function (img) {
            img.addEventListener('click', function () { ImageBridge.onImageClicked(img.src); });
        });
        </script>
        </body></html>
    """.trimIndent()
}
