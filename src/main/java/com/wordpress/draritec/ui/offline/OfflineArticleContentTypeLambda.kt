/*
 * Turns a per-item contentType function into an index-based one by first looking up items[index].
 */
package com.wordpress.draritec.ui.offline

/** contentType 生成器：按索引取出元素后计算 contentType */
class OfflineArticleContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
