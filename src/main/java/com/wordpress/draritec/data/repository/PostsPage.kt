/*
 * Pairs one page's list of posts with the total number of pages.
 */
package com.wordpress.draritec.data.repository

import com.wordpress.draritec.data.model.Post

data class PostsPage(
    val posts: List<Post>,
    val totalPages: Int,
)
