/*
 * Keeps up to 30 posts in memory by post id, shared across the process. put and putAll write first
 * and then trim the oldest entries, get returns null on a miss, and remove and clear drop entries.
 */
package com.wordpress.draritec.util

import com.wordpress.draritec.data.model.Post
import java.util.Collections

object ArticlePrefetchManager {
    // Keeps insertion order, so trimming drops the oldest entries first.
    private val cache = Collections.synchronizedMap(LinkedHashMap<Int, Post>())
    private const val MAX_CACHE_SIZE = 30
    
    fun put(post: Post) {
        // Putting an id that is already cached replaces the post but keeps its old position,
        // because LinkedHashMap's insertion order is not changed by an overwrite.
        cache[post.id] = post
        trimToSize()
    }
    
    fun putAll(posts: List<Post>) {
        posts.forEach { cache[it.id] = it }
        trimToSize()
    }
    
    fun get(postId: Int): Post? {
        return cache[postId]
    }
    
    fun remove(postId: Int) {
        cache.remove(postId)
    }
    
    fun clear() {
        cache.clear()
    }
    
    /**
     * At 32 entries, this drops the 2 earliest added keys, leaving 30.
     */
    private fun trimToSize() = synchronized(cache) {
        if (cache.size > MAX_CACHE_SIZE) {
            val toRemove = cache.size - MAX_CACHE_SIZE
            cache.keys.toList().take(toRemove).forEach { cache.remove(it) }
        }
    }
}
