package com.wordpress.draritec.ui.favorites

/** Default content type for the folder list items: no item has one. */
internal object ChangeFolderItemContentTypeNull : (Any?) -> Any? {
    /**
     * Ignores the item, so every row reports the same null type.
     */
    override fun invoke(item: Any?): Any? = null
}
