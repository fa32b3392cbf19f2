package com.wordpress.draritec.ui.readlater

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import com.wordpress.draritec.R
import com.wordpress.draritec.ui.components.SimpleArticleCard
import com.wordpress.draritec.ui.theme.WoodBackground
import com.wordpress.draritec.ui.theme.currentThemeMode
import com.wordpress.draritec.util.ReadLaterManager
import com.wordpress.draritec.util.ThemeManager
import androidx.compose.ui.graphics.Color

/** 稍后阅读：最新加入的在前，已读的变淡；打开、移除、清空。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReadLaterScreen(onBack: () -> Unit, onOpenArticle: (Int) -> Unit) {
    val articles by ReadLaterManager.articles.collectAsState()
    var confirmClear by remember { mutableStateOf(false) }
    // iOS 6 shows the list on a wooden shelf.
    val shelf = currentThemeMode() == ThemeManager.ThemeMode.IOS6
    ShelfBackground(shelf) { Scaffold(
        containerColor = if (shelf) Color.Transparent else MaterialTheme.colorScheme.background,
        topBar = {
            TopAppBar(
                title = ComposableSingletonsReadLaterScreen.titleText,
                navigationIcon = { IconButton(onClick = onBack, content = ComposableSingletonsReadLaterScreen.backIcon) },
                actions = {
                    if (articles.isNotEmpty()) {
                        IconButton(onClick = { confirmClear = true }, content = ComposableSingletonsReadLaterScreen.clearAllIcon)
                    }
                }
            )
        }
    ) { padding ->
        if (articles.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text(stringResource(R.string.read_later_empty), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            return@Scaffold
        }
        LazyColumn(Modifier.fillMaxSize().padding(padding)) {
            items(articles, key = { it.postId }) { article ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.weight(1f).alpha(if (article.isRead) 0.5f else 1f)) {
                        SimpleArticleCard(
                            title = article.title,
                            date = article.addedDate,
                            excerpt = article.excerpt,
                            imageUrl = article.featuredImage,
                            onClick = {
                                ReadLaterManager.markAsRead(article.postId)
                                onOpenArticle(article.postId)
                            }
                        )
                    }
                    IconButton(onClick = { ReadLaterManager.remove(article.postId) }) {
                        Icon(Icons.Outlined.Delete, stringResource(R.string.delete), tint = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
        }
    } }
    if (confirmClear) {
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            title = ComposableSingletonsReadLaterScreen.clearTitle,
            text = ComposableSingletonsReadLaterScreen.clearMessage,
            confirmButton = {
                TextButton(onClick = { ReadLaterManager.clear(); confirmClear = false }, content = ComposableSingletonsReadLaterScreen.clearConfirmText)
            },
            dismissButton = { TextButton(onClick = { confirmClear = false }, content = ComposableSingletonsReadLaterScreen.clearCancelText) }
        )
    }
}

@Composable
private fun ShelfBackground(shelf: Boolean, content: @Composable () -> Unit) {
    if (shelf) WoodBackground(Modifier.fillMaxSize(), content) else content()
}
