package com.wordpress.draritec.ui.settings

internal object NullContentType : (Any?) -> Any? {
    /**
     * Ignores the item, so every item gets the same null content type.
     */
    override fun invoke(item: Any?): Any? = null
}
