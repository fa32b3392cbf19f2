package com.wordpress.draritec.ui.detail

/**
 * Lazy 列表项的默认回调，始终返回 null
 */
object DefaultItemKey {
    /**
     * Ignores its argument and always returns null, so no item gets its own key.
     */
    operator fun invoke(@Suppress("UNUSED_PARAMETER") it: Any?): Nothing? = null
}
