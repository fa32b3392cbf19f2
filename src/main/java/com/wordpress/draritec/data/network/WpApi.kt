/*
 * Declares the WordPress REST endpoints, with paths relative to the Retrofit base URL. Post
 * requests default to _embed=1 so responses include embedded media and author data, which
 * BlogRepository reads.
 */
package com.wordpress.draritec.data.network

import com.wordpress.draritec.data.model.Category
import com.wordpress.draritec.data.model.Comment
import com.wordpress.draritec.data.model.CommentRequest
import com.wordpress.draritec.data.model.Post
import com.wordpress.draritec.data.model.Tag
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WpApi {

    /**
     * Returns the whole Response, not just the list, so callers can read the X-WP-TotalPages
     * header. Retrofit leaves a null categoryId or search out of the query.
     */
    @GET("posts")
    suspend fun listPosts(
        @Query("per_page") perPage: Int = 20,
        @Query("page") page: Int = 1,
        @Query("categories") categoryId: Int? = null,
        @Query("search") search: String? = null,
        @Query("_embed") embed: Int = 1,
        @Query("orderby") orderBy: String = "date",
        @Query("order") order: String = "desc"
    ): Response<List<Post>>

    /**
     * password is added as a query parameter only when it is non-null.
     */
    @GET("posts/{id}")
    suspend fun getPost(
        @Path("id") id: Int,
        @Query("_embed") embed: Int = 1,
        @Query("password") password: String? = null
    ): Post

    /**
     * Returns up to 100 categories, most-used first; the same applies to tags.
     */
    @GET("categories")
    suspend fun listCategories(
        @Query("per_page") perPage: Int = 100,
        @Query("orderby") orderBy: String = "count",
        @Query("order") order: String = "desc"
    ): List<Category>

    @GET("tags")
    suspend fun listTags(
        @Query("per_page") perPage: Int = 100,
        @Query("orderby") orderBy: String = "count",
        @Query("order") order: String = "desc"
    ): List<Tag>

    @GET("comments")
    suspend fun listComments(
        @Query("post") postId: Int,
        @Query("per_page") perPage: Int = 50,
        @Query("page") page: Int = 1
    ): List<Comment>

    /**
     * CommentRequest is serialized to JSON by the converter, and the created comment is returned.
     */
    @POST("comments")
    suspend fun postComment(@Body body: CommentRequest): Comment
}
