/*
 * Stores the article as the pending delete target in shared state. Nothing is removed here; the
 * action only sets the target.
 */
package com.wordpress.draritec.ui.offline

import androidx.compose.runtime.MutableState
import com.wordpress.draritec.data.local.CachedArticle

internal class DeleteArticleAction(
    private val article: CachedArticle,
    private val deleteTarget: MutableState<CachedArticle?>
) : () -> Unit {
    override fun invoke() {
        deleteTarget.value = article
    }
}
