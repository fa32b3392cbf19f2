/*
 * Adapts a per-item content-type function into the index-based form that lazy lists take.
 */
package com.wordpress.draritec.ui.home

internal class ItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
