/*
 * Drives a home-screen widget that lists up to five recent posts from the site's REST API. When
 * the system or updateAll sends an update broadcast, onUpdate keeps the broadcast open with
 * goAsync and, on an IO coroutine, runs updateAppWidget for each widget id. updateAppWidget
 * fetches the posts, fills five title slots and sets the click intents. fetchLatestArticles saves
 * each successful result to a private SharedPreferences cache. When the request or parsing throws,
 * it returns that cache instead, or an empty list if nothing is cached. Each widget's refresh
 * button sends the same update broadcast again, for its own id only.
 */
package com.wordpress.draritec.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.MainActivity
import com.wordpress.draritec.R
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * 最新文章桌面小部件
 * 功能：显示最新 5 篇文章的标题，点击后跳转到应用内打开
 */
class LatestArticlesWidget : AppWidgetProvider() {

    /**
     * The successful fetch writes this file and key, and the fallback reads them; renaming either
     * one leaves the existing cache unread.
     */
    companion object {
        private const val PREFS_NAME = "widget_articles"
        private const val KEY_ARTICLES = "articles_json"

        /** 更新所有 Widget 实例 */
        fun updateAll(context: Context) {
            // Naming the provider class makes the broadcast reach this provider's onUpdate; the id
            // array covers every placed instance of the widget.
            val intent = Intent(context, LatestArticlesWidget::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(ComponentName(context, LatestArticlesWidget::class.java))
                )
            }
            context.sendBroadcast(intent)
        }

        /** 获取最新文章数据 */
        suspend fun fetchLatestArticles(context: Context): List<WidgetArticle> =
            withContext(Dispatchers.IO) {
                // Any exception in the request, the read or the parsing drops to the cache branch,
                // including a post missing one of the four fields, so the whole fresh list is
                // discarded.
                try {
                    // The same site as the app: the test site when one is set, else production.
                    val apiUrl = MZApp.get().effectiveWpApiBase() + "posts?per_page=5&_fields=id,title,link,date"
                    val url = URL(apiUrl)
                    val connection = url.openConnection()
                    // Both timeouts are in milliseconds, so a stalled connect or read fails after
                    // ten seconds and lands in the catch.
                    connection.connectTimeout = 10000
                    connection.readTimeout = 10000
                    val response = connection.getInputStream().bufferedReader().use { it.readText() }

                    // 解析 JSON 并缓存
                    val articles = mutableListOf<WidgetArticle>()
                    // The response must be a top-level JSON array, and title is nested as an
                    // object whose rendered string is taken.
                    val jsonArray = JSONArray(response)
                    for (i in 0 until jsonArray.length()) {
                        val obj = jsonArray.getJSONObject(i)
                        articles.add(
                            WidgetArticle(
                                id = obj.getInt("id"),
                                title = obj.getJSONObject("title").getString("rendered"),
                                link = obj.getString("link"),
                                date = obj.getString("date")
                            )
                        )
                    }

                    // 缓存到 SharedPreferences
                    val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    // The cache stores the flat shape from toJson, with title as a plain string,
                    // which is what fromJson expects; each successful fetch replaces it, even an
                    // empty one.
                    val cacheArray = JSONArray()
                    for (article in articles) {
                        cacheArray.put(article.toJson())
                    }
                    prefs.edit()
                        .putString(KEY_ARTICLES, cacheArray.toString())
                        .apply()

                    articles
                } catch (e: Exception) {
                    // 网络失败时返回缓存数据
                    val cached = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                        .getString(KEY_ARTICLES, null)
                    if (cached != null) {
                        val array = JSONArray(cached)
                        val list = mutableListOf<WidgetArticle>()
                        for (i in 0 until array.length()) {
                            list.add(WidgetArticle.fromJson(array.getJSONObject(i)))
                        }
                        list
                    } else emptyList()
                }
            }

        /** 更新单个 Widget 实例的 UI */
        private suspend fun updateAppWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            // onUpdate calls this once per widget id, so each instance makes its own fetch.
            val articles = fetchLatestArticles(context)

            val views = RemoteViews(context.packageName, R.layout.widget_latest_articles)

            // 设置标题
            views.setTextViewText(R.id.widget_title, "\u6700\u65b0\u6587\u7ae0")

            // 设置文章列表
            if (articles.isNotEmpty()) {
                // getOrNull leaves unused slots blank: with three articles, slots 4 and 5 get
                // empty text and no click target.
                views.setTextViewText(R.id.widget_article_1, articles.getOrNull(0)?.title ?: "")
                views.setTextViewText(R.id.widget_article_2, articles.getOrNull(1)?.title ?: "")
                views.setTextViewText(R.id.widget_article_3, articles.getOrNull(2)?.title ?: "")
                views.setTextViewText(R.id.widget_article_4, articles.getOrNull(3)?.title ?: "")
                views.setTextViewText(R.id.widget_article_5, articles.getOrNull(4)?.title ?: "")

                // 为每个条目设置点击 PendingIntent
                for (i in articles.indices) {
                    val article = articles[i]
                    val intent = Intent(context, MainActivity::class.java).apply {
                        action = "OPEN_ARTICLE"
                        putExtra("article_id", article.id)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }
                    // Using the article id as the request code keeps the PendingIntents distinct.
                    // Intents that differ only in extras would match one PendingIntent, and
                    // FLAG_UPDATE_CURRENT would then give every slot the last article's id.
                    val pendingIntent = PendingIntent.getActivity(
                        context, article.id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    // The request asks for five posts, so i normally stays within 0 to 4; a larger
                    // index would rebind slot 1.
                    views.setOnClickPendingIntent(
                        when (i) {
                            0 -> R.id.widget_article_1
                            1 -> R.id.widget_article_2
                            2 -> R.id.widget_article_3
                            3 -> R.id.widget_article_4
                            4 -> R.id.widget_article_5
                            else -> R.id.widget_article_1
                        },
                        pendingIntent
                    )
                }
            } else {
                // With no fresh or cached articles, only the first slot gets this fixed text and
                // no item is clickable.
                views.setTextViewText(R.id.widget_article_1, "\u6682\u65e0\u6587\u7ae0")
            }

            // 刷新按钮点击事件
            val refreshIntent = Intent(context, LatestArticlesWidget::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
            }
            // Using appWidgetId as the request code gives each instance its own refresh intent, so
            // pressing refresh updates only that widget.
            val refreshPending = PendingIntent.getBroadcast(
                context, appWidgetId, refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_refresh, refreshPending)

            // The new RemoteViews replaces the widget's previous state, so the title, slots and
            // refresh handler must all be set on every pass.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // 批量更新所有 Widget 实例；goAsync() 只能取一次
        val pendingResult = goAsync()
        // goAsync keeps the receiver alive after onUpdate returns. finally makes sure finish runs
        // even when an update throws, since the system waits for it.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                for (appWidgetId in appWidgetIds) {
                    updateAppWidget(context, appWidgetManager, appWidgetId)
                }
            } finally {
                pendingResult.finish()
            }
        }
    }
}
