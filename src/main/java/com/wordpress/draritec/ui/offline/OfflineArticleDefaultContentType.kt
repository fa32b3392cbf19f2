package com.wordpress.draritec.ui.offline

/** items() 的默认 contentType，始终返回 null */
object OfflineArticleDefaultContentType : (Any?) -> Any? {
    /**
     * Returning null for every item gives all rows the same content type.
     */
    override fun invoke(item: Any?): Any? = null
}
