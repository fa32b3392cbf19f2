package com.wordpress.draritec.ui.settings

/**
 * Content type provider for theme color items.
 */
class ThemeColorItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    
    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException; null entries reach contentType
        // as null.
        return contentType(items[index])
    }
}
