/*
 * Holds one post as the widget shows it and converts it to and from the flat JSON object kept in
 * the widget cache.
 */
package com.wordpress.draritec.widget

import org.json.JSONObject

/**
 * 桌面小部件数据模型
 */
data class WidgetArticle(
    val id: Int,
    val title: String,
    val link: String,
    val date: String
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("id", id)
        put("title", title)
        put("link", link)
        put("date", date)
    }

    companion object {
        /**
         * getInt and getString throw on a missing key, so a cached entry lacking any field fails
         * the whole cache read.
         */
        fun fromJson(json: JSONObject): WidgetArticle = WidgetArticle(
            id = json.getInt("id"),
            title = json.getString("title"),
            link = json.getString("link"),
            date = json.getString("date")
        )
    }
}
