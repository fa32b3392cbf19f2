/*
 * Wraps WpApi for the UI layer. Most methods are thin pass-throughs, while posts also reads the
 * page count from a response header and moves sticky posts to the front. The two extract helpers
 * pull display fields out of the embedded data that _embed=1 requests.
 */
package com.wordpress.draritec.data.repository

import com.wordpress.draritec.data.model.Category
import com.wordpress.draritec.data.model.Comment
import com.wordpress.draritec.data.model.CommentRequest
import com.wordpress.draritec.data.model.Post
import com.wordpress.draritec.data.model.Tag
import com.wordpress.draritec.data.network.RetrofitClient
import com.wordpress.draritec.data.network.WpApi
import okhttp3.OkHttpClient

class BlogRepository(
    private val okHttp: OkHttpClient,
    private val wpApiBase: String
) {

    /**
     * Built once per repository, so every call reuses the same client and base URL.
     */
    private val api: WpApi = RetrofitClient.createWpApi(wpApiBase, okHttp)

    suspend fun categories(): List<Category> = api.listCategories()

    suspend fun tags(): List<Tag> = api.listTags()

    suspend fun posts(
        categoryId: Int? = null,
        search: String? = null,
        page: Int = 1,
        perPage: Int = 10
    ): PostsPage {
        val resp = api.listPosts(perPage = perPage, page = page, categoryId = categoryId, search = search)
        // A missing or non-numeric header falls back to 1 page.
        val totalPages = resp.headers().get("X-WP-TotalPages")?.toIntOrNull() ?: 1
        // A null body becomes an empty page. The stable sort that follows puts sticky posts first
        // and keeps server order inside each group: [A, B(sticky), C] becomes [B, A, C].
        val body = resp.body() ?: emptyList()
        // Sticky first (client-side stable sort)
        val sorted = body.sortedWith(compareByDescending<Post> { it.sticky })
        return PostsPage(sorted, totalPages)
    }

    suspend fun post(id: Int, password: String? = null): Post =
        api.getPost(id, password = password)

    suspend fun comments(postId: Int, page: Int = 1, perPage: Int = 50): List<Comment> =
        api.listComments(postId, perPage, page)

    suspend fun postComment(
        postId: Int,
        content: String,
        authorName: String,
        authorEmail: String,
        authorUrl: String = "",
        parentId: Int = 0
    ): Comment =
        api.postComment(
            CommentRequest(
                post = postId,
                content = content,
                parent = parentId,
                authorName = authorName,
                authorEmail = authorEmail,
                authorUrl = authorUrl
            )
        )

    /**
     * Returns null when embed data or media is absent or the list is empty.
     */
    fun extractFeaturedImage(post: Post): String? =
        post.embedded?.featuredMedia?.firstOrNull()?.sourceUrl

    fun extractAuthorName(post: Post): String? =
        post.embedded?.author?.firstOrNull()?.name
}
