package com.wordpress.draritec.ui.calendar

import com.wordpress.draritec.MZApp
import com.wordpress.draritec.data.model.Post
import kotlin.coroutines.cancellation.CancellationException

/**
 * Only the first page of up to 100 posts; any failure gives an empty list, while cancellation
 * still reaches the caller.
 */
internal suspend fun loadCalendarPosts(app: MZApp): List<Post> =
    try {
        app.blogRepository.posts(page = 1, perPage = 100).posts
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        emptyList()
    }
