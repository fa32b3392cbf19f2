package com.wordpress.draritec.ui.settings

internal object NullItemKey : (Any?) -> Any? {
    /**
     * Ignores the index, so every item gets a null key.
     */
    override fun invoke(index: Any?): Any? = null
}
