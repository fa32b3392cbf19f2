package com.wordpress.draritec.ui.favorites

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.R
import com.wordpress.draritec.data.model.FavoriteArticle
import com.wordpress.draritec.data.model.FavoriteFolder
import com.wordpress.draritec.ui.components.DataSavingImage
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/** 收藏夹：每个文件夹一个标签页，文件夹可新建、重命名、删除；文章可打开、移动、取消收藏。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavoritesScreen(onBack: () -> Unit, onOpenArticle: (Int) -> Unit) {
    val app = remember { MZApp.get() }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val storedFolders by app.favoritesRepository.folders.collectAsState(initial = emptyList())
    // The default folder always leads.
    val folders = storedFolders.sortedBy { it.id != "default" }
    val selectedTab = remember { mutableIntStateOf(0) }
    val changeFolderTarget = remember { mutableStateOf<FavoriteArticle?>(null) }
    val showChangeFolderDialog = remember { mutableStateOf(false) }
    val renameTarget = remember { mutableStateOf<FavoriteFolder?>(null) }
    var showCreate by remember { mutableStateOf(false) }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        topBar = {
            TopAppBar(
                title = FavoritesScreenComposableSingletons.titleText,
                navigationIcon = { IconButton(onClick = onBack, content = FavoritesScreenComposableSingletons.backIcon) },
                actions = {
                    TextButton(onClick = { showCreate = true }, content = FavoritesScreenComposableSingletons.newFolderButtonContent)
                }
            )
        }
    ) { padding ->
        if (folders.isEmpty()) return@Scaffold
        val tab = selectedTab.intValue.coerceIn(0, folders.lastIndex)
        val folder = folders[tab]
        Column(Modifier.fillMaxSize().padding(padding)) {
            ScrollableTabRow(selectedTabIndex = tab, edgePadding = 8.dp) {
                folders.forEachIndexed { index, f ->
                    Tab(selected = index == tab, onClick = { selectedTab.intValue = index }, text = {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(f.name)
                            if (index == tab) {
                                IconButton(onClick = { renameTarget.value = f }, modifier = Modifier.size(28.dp), content = FavoritesScreenComposableSingletons.renameFolderIcon)
                                if (f.id != "default") {
                                    IconButton(
                                        onClick = { scope.launch { deleteFolderAndSelectTab(app, f, index, snackbarHostState, context, selectedTab) } },
                                        modifier = Modifier.size(28.dp),
                                        content = FavoritesScreenComposableSingletons.deleteFolderIcon
                                    )
                                }
                            }
                        }
                    })
                }
            }
            val articles by remember(folder.id) { app.favoritesRepository.getArticles(folder.id) }.collectAsState(initial = null)
            val list = articles ?: return@Column
            if (list.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(stringResource(R.string.favorites_empty), color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                return@Column
            }
            val itemContent = ItemContent(list, onOpenArticle, scope, app, context, snackbarHostState, changeFolderTarget, showChangeFolderDialog)
            LazyColumn(Modifier.fillMaxSize()) {
                items(list.size, key = ItemKeyFunction({ it.id }, list), contentType = ItemContentTypeFunction(ItemContentTypeNull, list)) { index ->
                    itemContent(this, index)
                }
            }
        }
    }

    if (showChangeFolderDialog.value) {
        val selectedFolder = remember { mutableStateOf<FavoriteFolder?>(null) }
        val folderContent = ChangeFolderItemContent(folders, { target ->
            if (target != null) {
                showChangeFolderDialog.value = false
                scope.launch { moveArticleEffect(app, target, snackbarHostState, context, changeFolderTarget) }
            }
        }, selectedFolder, changeFolderTarget.value?.folderId)
        AlertDialog(
            onDismissRequest = { showChangeFolderDialog.value = false },
            title = FavoritesScreenComposableSingletons.moveText,
            text = {
                LazyColumn(Modifier.heightIn(max = 360.dp)) {
                    items(folders.size, key = ChangeFolderItemKey(folders) { it.id }, contentType = ChangeFolderItemContentType(folders, ChangeFolderItemContentTypeNull)) { index ->
                        folderContent(this, index)
                    }
                }
            },
            confirmButton = FavoritesScreenComposableSingletons.emptyContent,
            dismissButton = { TextButton(onClick = { showChangeFolderDialog.value = false }, content = FavoritesScreenComposableSingletons.cancelMoveButtonText) }
        )
    }
    if (showCreate) {
        FolderNameDialog(
            title = FavoritesScreenComposableSingletons.newFolderText,
            label = FavoritesScreenComposableSingletons.folderNameText,
            initial = "",
            confirmText = FavoritesScreenComposableSingletons.createButtonText,
            cancelText = FavoritesScreenComposableSingletons.cancelCreateButtonText,
            onDismiss = { showCreate = false },
            onConfirm = { name ->
                showCreate = false
                scope.launch { createFolderEffect(app, name, snackbarHostState, context) }
            }
        )
    }
    renameTarget.value?.let { target ->
        FolderNameDialog(
            title = FavoritesScreenComposableSingletons.renameText,
            label = FavoritesScreenComposableSingletons.renameFolderNameText,
            initial = target.name,
            confirmText = FavoritesScreenComposableSingletons.okButtonText,
            cancelText = FavoritesScreenComposableSingletons.cancelRenameButtonText,
            onDismiss = { renameTarget.value = null },
            onConfirm = { name ->
                // Undispatched, so the effect reads renameTarget before it is cleared, and the
                // dialog closes at once instead of after the snackbar.
                scope.launch(start = CoroutineStart.UNDISPATCHED) {
                    renameFolderEffect(app, name, snackbarHostState, context, renameTarget)
                }
                renameTarget.value = null
            }
        )
    }
}

/** A folder name is required: a blank one is refused with input_required. */
@Composable
private fun FolderNameDialog(
    title: @Composable () -> Unit,
    label: @Composable () -> Unit,
    initial: String,
    confirmText: @Composable RowScope.() -> Unit,
    cancelText: @Composable RowScope.() -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    var name by remember { mutableStateOf(initial) }
    var error by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = title,
        text = {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it; error = false },
                label = label,
                singleLine = true,
                isError = error,
                supportingText = if (error) { { Text(stringResource(R.string.input_required)) } } else null
            )
        },
        confirmButton = {
            TextButton(onClick = { if (name.isBlank()) error = true else onConfirm(name.trim()) }, content = confirmText)
        },
        dismissButton = { TextButton(onClick = onDismiss, content = cancelText) }
    )
}

/** One favourite: image, title and excerpt open it; the icons move it to another folder or remove it. */
@Composable
fun FavoriteArticleCard(
    article: FavoriteArticle,
    onOpen: () -> Unit,
    onRemove: () -> Unit,
    onChangeFolder: () -> Unit,
) {
    Card(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 5.dp).clickable(onClick = onOpen),
        shape = RoundedCornerShape(10.dp)
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            if (article.featuredImage.isNotBlank()) {
                DataSavingImage(
                    model = article.featuredImage,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp))
                )
                Spacer(Modifier.width(12.dp))
            }
            Column(Modifier.weight(1f)) {
                Text(article.title, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                if (article.excerpt.isNotBlank()) {
                    Text(
                        article.excerpt,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            IconButton(onClick = onChangeFolder, content = FavoritesScreenComposableSingletons.changeFolderIcon)
            IconButton(onClick = onRemove, content = FavoritesScreenComposableSingletons.removeFavoriteIcon)
        }
    }
}
