package com.wordpress.draritec.ui.calendar

import com.wordpress.draritec.MZApp
import com.wordpress.draritec.data.model.Post

/**
 * Only the first page of up to 100 posts; any exception gives an empty list.
 */
internal suspend fun loadCalendarPosts(app: MZApp): List<Post> =
    try {
        app.blogRepository.posts(page = 1, perPage = 100).posts
    } catch (_: Exception) {
        emptyList()
    }
