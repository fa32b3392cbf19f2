/*
 * Turns a per-item key function into an index-based one via an items[index] lookup.
 */
package com.wordpress.draritec.ui.offline

/** key 生成器：按索引取出元素后计算 key */
class OfflineArticleKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
