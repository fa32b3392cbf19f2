/*
 * Resolves a post's category ids to display names by fetching every category from the repository
 * and keeping those the post references.
 */
package com.wordpress.draritec.ui.detail

import androidx.compose.runtime.MutableState
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.data.model.Post

internal suspend fun loadArticleCategories(
    app: MZApp,
    post: Post,
    categoryNames: MutableState<List<String>>
) {
    try {
        val allCategories = app.blogRepository.categories()
        // For example, post.categories [3, 7] against categories with ids 1, 3, 7 keeps the
        // entries for 3 and 7.
        val matchedCategories = allCategories.filter { post.categories.contains(it.id) }
        categoryNames.value = matchedCategories.map { it.name }
    } catch (_: Exception) {
        // ignore
    }
}
