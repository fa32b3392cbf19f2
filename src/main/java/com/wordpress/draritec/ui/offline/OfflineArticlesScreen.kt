package com.wordpress.draritec.ui.offline

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.wordpress.draritec.R
import com.wordpress.draritec.data.local.CachedArticle
import com.wordpress.draritec.util.OfflineCacheManager
import kotlinx.coroutines.launch

/** 离线文章：列表（大小、缓存时间）、打开、删除、多选删除、清空；打开页面时清理 7 天前的缓存。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OfflineArticlesScreen(onBack: () -> Unit, onOpenArticle: (Int) -> Unit) {
    val scope = rememberCoroutineScope()
    var expiredCleaned by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        OfflineCacheManager.cleanExpired()
        expiredCleaned = true
    }
    val articles by remember { OfflineCacheManager.getAllCachedArticles() }.collectAsState(initial = emptyList())
    val selectionMode = remember { mutableStateOf(false) }
    val selectedIds = remember { mutableStateOf<Set<Int>>(emptySet()) }
    val deleteTarget = remember { mutableStateOf<CachedArticle?>(null) }
    val confirmDeleteSelected = remember { mutableStateOf(false) }
    val confirmClear = remember { mutableStateOf(false) }
    val exitSelection = { selectionMode.value = false; selectedIds.value = emptySet() }

    Scaffold(
        topBar = {
            if (selectionMode.value) {
                TopAppBar(
                    title = { Text(stringResource(R.string.offline_selected_count, selectedIds.value.size)) },
                    navigationIcon = { IconButton(onClick = exitSelection, content = cancelSelectionIcon) },
                    actions = {
                        val allSelected = selectedIds.value.size == articles.size
                        TextButton(onClick = {
                            selectedIds.value = if (allSelected) emptySet() else articles.map { it.id }.toSet()
                            if (allSelected) selectionMode.value = false
                        }) {
                            Text(stringResource(if (allSelected) R.string.history_deselect_all else R.string.history_select_all))
                        }
                        IconButton(onClick = { confirmDeleteSelected.value = true }, content = deleteSelectedIcon)
                    }
                )
            } else {
                TopAppBar(
                    title = { Text(stringResource(R.string.offline_title)) },
                    navigationIcon = { IconButton(onClick = onBack, content = backIcon) },
                    actions = {
                        if (articles.isNotEmpty()) IconButton(onClick = { confirmClear.value = true }, content = clearCacheIcon)
                    }
                )
            }
        }
    ) { padding ->
        if (expiredCleaned && articles.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text(stringResource(R.string.offline_empty), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            return@Scaffold
        }
        Column(Modifier.fillMaxSize().padding(padding)) {
            val totalBytes = articles.sumOf { estimateSizeBytes(it) }
            Text(
                stringResource(R.string.offline_count_size, articles.size, formatArticleSize(totalBytes)),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
            )
            LazyColumn(Modifier.fillMaxSize()) {
                items(
                    articles.size,
                    key = null,
                    contentType = OfflineArticleContentTypeLambda(OfflineArticleDefaultContentType, articles)
                ) { index ->
                    ArticleItemContent(this, articles, index, selectedIds, onOpenArticle, selectionMode, deleteTarget)
                }
            }
        }
    }

    deleteTarget.value?.let { target ->
        AlertDialog(
            onDismissRequest = { deleteTarget.value = null },
            title = deleteArticleTitle,
            text = { Text(stringResource(R.string.offline_delete_article_confirm, target.title)) },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch { OfflineCacheManager.deleteArticle(target.id) }
                    deleteTarget.value = null
                }, content = deleteArticleConfirmText)
            },
            dismissButton = { TextButton(onClick = { deleteTarget.value = null }, content = deleteArticleDismissText) }
        )
    }
    if (confirmDeleteSelected.value) {
        AlertDialog(
            onDismissRequest = { confirmDeleteSelected.value = false },
            title = deleteSelectedTitle,
            text = { Text(stringResource(R.string.offline_delete_selected_confirm, selectedIds.value.size)) },
            confirmButton = {
                TextButton(onClick = {
                    val ids = selectedIds.value
                    scope.launch { ids.forEach { OfflineCacheManager.deleteArticle(it) } }
                    confirmDeleteSelected.value = false
                    exitSelection()
                }, content = deleteSelectedConfirmText)
            },
            dismissButton = { TextButton(onClick = { confirmDeleteSelected.value = false }, content = deleteSelectedDismissText) }
        )
    }
    if (confirmClear.value) {
        AlertDialog(
            onDismissRequest = { confirmClear.value = false },
            title = clearCacheTitle,
            text = { Text(stringResource(R.string.offline_clear_confirm)) },
            confirmButton = {
                TextButton(onClick = { scope.launch { clearAllCache() }; confirmClear.value = false }, content = clearCacheConfirmText)
            },
            dismissButton = { TextButton(onClick = { confirmClear.value = false }, content = clearCacheDismissText) }
        )
    }
}
