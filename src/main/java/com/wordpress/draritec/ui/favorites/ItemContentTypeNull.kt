package com.wordpress.draritec.ui.favorites

// Default per-item content type: yields null for every item.
object ItemContentTypeNull : Function1<Any?, Any?> {
    /**
     * Accepts any item type, so one shared instance serves every list.
     */
    override fun invoke(item: Any?): Any? = null
}
