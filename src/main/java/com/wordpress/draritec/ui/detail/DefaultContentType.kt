package com.wordpress.draritec.ui.detail

/**
 * Lazy 列表项的默认回调，始终返回 null
 */
object DefaultContentType {
    /**
     * Ignores its argument and always returns null, so every item has the same content type.
     */
    operator fun invoke(@Suppress("UNUSED_PARAMETER") it: Any?): Nothing? = null
}
