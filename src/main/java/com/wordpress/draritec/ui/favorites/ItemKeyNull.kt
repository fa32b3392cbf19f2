package com.wordpress.draritec.ui.favorites

// Default per-item lambda: yields null for every item.
object ItemKeyNull : Function1<Any?, Any?> {
    /**
     * Accepts any item type, so one shared instance serves every list.
     */
    override fun invoke(item: Any?): Any? = null
}
