package com.wordpress.draritec.ui.detail

import android.annotation.SuppressLint
import android.content.Intent
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.CloudDone
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.R
import com.wordpress.draritec.data.model.Comment
import com.wordpress.draritec.data.model.CommentContent
import com.wordpress.draritec.data.model.FavoriteFolder
import com.wordpress.draritec.data.model.Post
import com.wordpress.draritec.ui.components.SkeletonArticleDetail
import com.wordpress.draritec.ui.theme.GlossyButton
import com.wordpress.draritec.ui.theme.currentThemeMode
import com.wordpress.draritec.ui.theme.isSkeuomorphic
import androidx.compose.foundation.clickable
import com.wordpress.draritec.ui.settings.SettingsActivity
import com.wordpress.draritec.util.ArticlePrefetchManager
import com.wordpress.draritec.util.CommentIdentityManager
import com.wordpress.draritec.util.FontManager
import com.wordpress.draritec.util.HttpsManager
import com.wordpress.draritec.util.OfflineCacheManager
import com.wordpress.draritec.util.ReadLaterManager
import com.wordpress.draritec.util.ShareUtil
import com.wordpress.draritec.util.ViewHistoryManager
import kotlinx.coroutines.launch

private typealias S = ComposableSingletonsArticleDetailScreen

/** 文章详情：WebView 正文、历史、分享、离线、稍后读、收藏、评论、密码文章、文内搜索、图片浏览。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArticleDetailScreen(articleId: Int, onBack: () -> Unit) {
    val app = remember { MZApp.get() }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    var load by remember(articleId) { mutableStateOf<ArticleLoad?>(null) }
    var reloadKey by remember { mutableIntStateOf(0) }
    val isCached = remember(articleId) { mutableStateOf(false) }
    val isReadLater = remember(articleId) { mutableStateOf(ReadLaterManager.isAdded(articleId)) }
    val categoryNames = remember(articleId) { mutableStateOf<List<String>>(emptyList()) }
    val comments = remember(articleId) { mutableStateOf<List<Comment>>(emptyList()) }
    val pendingComments = remember(articleId) { mutableStateOf<List<Comment>>(emptyList()) }
    val isFavorite by remember(articleId) { app.favoritesRepository.isFavorite(articleId) }.collectAsState(initial = false)
    val forceHttps by remember { HttpsManager.isEnabled(context) }.collectAsState(initial = false)
    var showMenu by remember { mutableStateOf(false) }
    var showFolderDialog by remember { mutableStateOf(false) }
    var showSearch by remember { mutableStateOf(false) }
    var galleryStart by remember { mutableStateOf<String?>(null) }
    var webView by remember { mutableStateOf<WebView?>(null) }
    val scrollState = rememberScrollState()
    val replyId = remember(articleId) { mutableStateOf<Int?>(null) }
    val showIdentityNeeded = remember { mutableStateOf(false) }
    // 0 comments on the post, any other id replies to that comment.
    val requestComment = { id: Int ->
        if (CommentIdentityManager.isConfigured()) replyId.value = id else showIdentityNeeded.value = true
    }

    LaunchedEffect(articleId, reloadKey) {
        if (load == null || reloadKey > 0) {
            load = loadArticle(
                articleId,
                prefetched = { if (reloadKey > 0) null else ArticlePrefetchManager.get(it) },
                fetch = { app.blogRepository.post(it) },
                offline = { OfflineCacheManager.getCachedArticle(it) }
            )
        }
        val post = (load as? ArticleLoad.Online)?.post ?: (load as? ArticleLoad.Offline)?.post ?: return@LaunchedEffect
        ViewHistoryManager.recordView(post.id, stripHtmlSafe(post.title.rendered), post.date.take(10))
        ReadLaterManager.markAsRead(post.id)
        refreshCachedState(post.id, isCached)
        if (load is ArticleLoad.Online) {
            loadArticleCategories(app, post, categoryNames)
            comments.value = try { app.blogRepository.comments(post.id) } catch (_: Exception) { emptyList() }
        }
    }

    val current = load
    val post = (current as? ArticleLoad.Online)?.post ?: (current as? ArticleLoad.Offline)?.post
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.detail_article_title)) },
                navigationIcon = { IconButton(onClick = onBack, content = if (post != null) S.backIcon else S.loadingBackIcon) },
                actions = {
                    if (post == null) return@TopAppBar
                    IconButton(onClick = { ShareUtil.share(context, stripHtmlSafe(post.title.rendered), post.link) }, content = S.shareIcon)
                    IconButton(onClick = {
                        if (isFavorite) scope.launch { removeAllFavoritesAndNotify(app, post.id, snackbarHostState) }
                        else showFolderDialog = true
                    }) {
                        Icon(
                            if (isFavorite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                            stringResource(if (isFavorite) R.string.detail_unfavorite else R.string.detail_favorite),
                            tint = if (isFavorite) MaterialTheme.colorScheme.error else Color.Unspecified
                        )
                    }
                    Box {
                        IconButton(onClick = { showMenu = true }) { Icon(Icons.Outlined.MoreVert, stringResource(R.string.home_more)) }
                        DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                            DropdownMenuItem(
                                text = { Text(stringResource(if (isCached.value) R.string.detail_un_cache_action else R.string.detail_cache_action)) },
                                leadingIcon = { Icon(if (isCached.value) Icons.Filled.CloudDone else Icons.Outlined.CloudOff, null) },
                                onClick = { showMenu = false; scope.launch { toggleArticleCache(post.id, snackbarHostState, post, isCached) } }
                            )
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.read_later_title)) },
                                leadingIcon = { Icon(if (isReadLater.value) Icons.Filled.Schedule else Icons.Outlined.Schedule, null) },
                                onClick = {
                                    showMenu = false
                                    scope.launch {
                                        toggleReadLater(post.id, snackbarHostState, post, app, isReadLater)
                                        isReadLater.value = ReadLaterManager.isAdded(post.id)
                                    }
                                }
                            )
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.search)) },
                                leadingIcon = { Icon(Icons.Outlined.Search, null) },
                                onClick = { showMenu = false; showSearch = true }
                            )
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.detail_open_browser)) },
                                leadingIcon = S.openInBrowserIcon,
                                onClick = { showMenu = false; ShareUtil.openInBrowser(context, post.link) }
                            )
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.detail_refresh)) },
                                leadingIcon = S.refreshIcon,
                                onClick = { showMenu = false; reloadKey++ }
                            )
                        }
                    }
                }
            )
        },
        floatingActionButton = {
            if (post != null) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.End) {
                    if (scrollState.value > 600) {
                        SmallFloatingActionButton(onClick = { scope.launch { scrollState.animateScrollTo(0) } }, content = S.backToTopIcon)
                    }
                    SmallFloatingActionButton(onClick = { requestComment(0) }, content = S.commentIcon)
                }
            }
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            if (showSearch && webView != null) {
                InArticleSearch(webView!!, onClose = { showSearch = false })
            }
            when {
                current == null -> SkeletonArticleDetail()
                post == null -> Column(
                    Modifier.fillMaxSize().padding(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(stringResource(R.string.detail_load_fail), style = MaterialTheme.typography.titleMedium)
                    Button(onClick = { load = null; reloadKey++ }, content = S.retryText)
                }
                post.content.protected == true && post.content.rendered.isBlank() ->
                    ProtectedArticle(post) { unlocked -> load = ArticleLoad.Online(unlocked) }
                else -> Column(Modifier.fillMaxSize().verticalScroll(scrollState)) {
                    ArticleHeader(post, app.blogRepository.extractAuthorName(post), categoryNames.value)
                    ArticleWebView(post, forceHttps, onWebView = { webView = it }, onImageClick = { galleryStart = it })
                    CommentsSection(comments.value, pendingComments.value, requestComment)
                }
            }
        }
    }

    if (post != null) CommentDialogs(post, app, snackbarHostState, comments, pendingComments, replyId, showIdentityNeeded)
    if (showFolderDialog && post != null) {
        FolderDialog(
            onDismiss = { showFolderDialog = false },
            onConfirm = { folder ->
                showFolderDialog = false
                scope.launch { addArticleToFavorites(post, app, folder, snackbarHostState) }
            },
            onCreate = { name ->
                showFolderDialog = false
                scope.launch { createFolderAndAddArticle(app, name, post, snackbarHostState) }
            }
        )
    }
    val start = galleryStart
    if (start != null && post != null) {
        val images = articleImages(post.content.rendered, forceHttps)
        ImageGalleryScreen(images.ifEmpty { listOf(start) }, images.indexOf(start).coerceAtLeast(0)) { galleryStart = null }
    }
}

@Composable
private fun ArticleHeader(post: Post, author: String?, categories: List<String>) {
    val words = remember(post.id, post.content.rendered) { countWords(stripHtmlSafe(post.content.rendered)) }
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(stripHtmlSafe(post.title.rendered), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.SemiBold)
        val meta = listOfNotNull(post.date.take(10), author?.takeIf { it.isNotBlank() }).joinToString(" · ")
        Text(meta, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        if (categories.isNotEmpty()) {
            Text(categories.joinToString(" / "), style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
        }
        Text(
            stringResource(R.string.detail_word_count, words) + " · " + stringResource(R.string.detail_reading_time, readingMinutes(words)),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.outline
        )
    }
}

@SuppressLint("SetJavaScriptEnabled")
@Composable
private fun ArticleWebView(post: Post, forceHttps: Boolean, onWebView: (WebView) -> Unit, onImageClick: (String) -> Unit) {
    val context = LocalContext.current
    val family by FontManager.fontFamily.collectAsState()
    val size by FontManager.fontSize.collectAsState()
    val customFont by FontManager.customFontFile.collectAsState()
    val colors = MaterialTheme.colorScheme
    // With data saving on a cellular network the article's images are not loaded.
    val loadImages by produceState(true) { value = MZApp.get().shouldLoadImage() }
    val html = buildArticleHtml(
        content = post.content.rendered,
        fontFamily = family.cssFamily,
        fontSizeSp = size,
        customFontPath = remember(family, customFont) { FontManager.getFontPath(context) },
        textColor = colors.onBackground.css(),
        backgroundColor = colors.background.css(),
        linkColor = colors.primary.css(),
        forceHttps = forceHttps
    )
    AndroidView(
        modifier = Modifier.fillMaxWidth(),
        factory = { ctx ->
            WebView(ctx).apply {
                settings.javaScriptEnabled = true
                settings.allowFileAccess = true
                webViewClient = ArticleWebViewClient(post, ctx)
                addJavascriptInterface(ImageClickBridge(onImageClick), "ImageBridge")
                onWebView(this)
            }
        },
        update = { view ->
            view.settings.blockNetworkImage = !loadImages
            if (view.tag != html) {
                view.tag = html
                view.loadDataWithBaseURL(post.link, html, "text/html", "utf-8", null)
            }
        }
    )
}

private fun Color.css(): String = String.format("#%06X", toArgb() and 0xFFFFFF)

/** WebView find-in-page with the match count. */
@Composable
private fun InArticleSearch(webView: WebView, onClose: () -> Unit) {
    var query by remember { mutableStateOf("") }
    var active by remember { mutableIntStateOf(0) }
    var count by remember { mutableIntStateOf(0) }
    LaunchedEffect(webView) {
        webView.setFindListener { ordinal, matches, _ -> active = ordinal; count = matches }
    }
    ArticleSearchBar(
        query = query,
        onQueryChange = { query = it; if (it.isBlank()) { webView.clearMatches(); count = 0 } else webView.findAllAsync(it) },
        activeMatch = active,
        matchCount = count,
        onPrevious = { webView.findNext(false) },
        onNext = { webView.findNext(true) },
        onClose = { webView.clearMatches(); onClose() }
    )
}

@Composable
private fun CommentsSection(comments: List<Comment>, pending: List<Comment>, onReply: (Int) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        HorizontalDivider()
        Text(stringResource(R.string.detail_comments_section), style = MaterialTheme.typography.titleMedium)
        if (comments.isEmpty() && pending.isEmpty()) {
            Text(stringResource(R.string.detail_no_comments), color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        (pending + comments).forEach { comment ->
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            comment.authorName.ifBlank { stringResource(R.string.detail_comment_anonymous) },
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.weight(1f)
                        )
                        Text(
                            if (comment in pending) stringResource(R.string.detail_comment_posting) else comment.date.take(10),
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.outline
                        )
                    }
                    Text(stripHtmlSafe(comment.content.rendered))
                    if (comment !in pending) {
                        TextButton(onClick = { onReply(comment.id) }) { Text(stringResource(R.string.detail_comment)) }
                    }
                }
            }
        }
    }
}

/**
 * The identity-needed dialog, whose button opens the settings, and the comment dialog for a
 * comment ([replyId] 0) or a reply; the pending comment shows while it is submitted.
 */
@Composable
private fun CommentDialogs(
    post: Post,
    app: MZApp,
    snackbarHostState: SnackbarHostState,
    comments: MutableState<List<Comment>>,
    pendingComments: MutableState<List<Comment>>,
    replyId: MutableState<Int?>,
    showIdentityNeeded: MutableState<Boolean>
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    if (showIdentityNeeded.value) {
        AlertDialog(
            onDismissRequest = { showIdentityNeeded.value = false },
            title = S.identityNeededTitle,
            text = S.identityNeededText,
            confirmButton = {
                TextButton(onClick = {
                    showIdentityNeeded.value = false
                    context.startActivity(Intent(context, SettingsActivity::class.java))
                }, content = S.goToSettingsText)
            },
            dismissButton = { TextButton(onClick = { showIdentityNeeded.value = false }, content = S.identityCancelText) }
        )
    }
    val reply = replyId.value ?: return
    var text by remember(reply) { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = { replyId.value = null },
        title = S.commentTitle,
        text = {
            Column {
                Text(
                    stringResource(R.string.detail_comment_as, CommentIdentityManager.name.value),
                    style = MaterialTheme.typography.labelMedium
                )
                OutlinedTextField(value = text, onValueChange = { text = it }, label = S.writeCommentLabel, minLines = 3)
            }
        },
        confirmButton = {
            TextButton(onClick = {
                if (text.isBlank()) return@TextButton
                val body = text
                replyId.value = null
                pendingComments.value = listOf(
                    Comment(id = -1, post = post.id, parent = reply, authorName = CommentIdentityManager.name.value, content = CommentContent(body), status = "hold")
                )
                scope.launch {
                    submitComment(app, post.id, body, CommentIdentityManager, reply, snackbarHostState, comments, pendingComments)
                }
            }, content = S.submitText)
        },
        dismissButton = { TextButton(onClick = { replyId.value = null }, content = S.commentCancelText) }
    )
}

/** A password-protected post: the notice, and a dialog that fetches the post again with the password. */
@Composable
private fun ProtectedArticle(post: Post, onUnlocked: (Post) -> Unit) {
    val app = remember { MZApp.get() }
    val scope = rememberCoroutineScope()
    var showDialog by remember { mutableStateOf(false) }
    var password by remember { mutableStateOf("") }
    var wrong by remember { mutableStateOf(false) }
    Column(
        Modifier.fillMaxSize().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
    ) {
        Text(stripHtmlSafe(post.title.rendered), style = MaterialTheme.typography.titleLarge)
        S.protectedTitle()
        Text(stringResource(R.string.detail_protected_desc), color = MaterialTheme.colorScheme.onSurfaceVariant)
        if (isSkeuomorphic(currentThemeMode())) {
            GlossyButton(Modifier.clickable { showDialog = true }) {
                Text(stringResource(R.string.detail_password_hint), color = Color.White, modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp))
            }
        } else {
            Button(onClick = { showDialog = true }) { Text(stringResource(R.string.detail_password_hint)) }
        }
    }
    if (!showDialog) return
    AlertDialog(
        onDismissRequest = { showDialog = false },
        title = S.protectedTitle,
        text = {
            Column {
                OutlinedTextField(
                    value = password,
                    onValueChange = { password = it; wrong = false },
                    label = S.passwordLabel,
                    singleLine = true,
                    isError = wrong,
                    visualTransformation = PasswordVisualTransformation()
                )
                if (wrong) {
                    CompositionLocalProvider(
                        LocalContentColor provides MaterialTheme.colorScheme.error,
                        content = S.passwordWrongText
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                scope.launch {
                    val unlocked = try {
                        app.blogRepository.post(post.id, password)
                    } catch (e: Exception) {
                        null
                    }
                    if (unlocked != null && unlocked.content.rendered.isNotBlank()) {
                        showDialog = false
                        onUnlocked(unlocked)
                    } else {
                        wrong = true
                    }
                }
            }, content = S.confirmText)
        }
    )
}

/** Folder choice for a new favourite, with a new-folder path. */
@Composable
private fun FolderDialog(onDismiss: () -> Unit, onConfirm: (FavoriteFolder) -> Unit, onCreate: (String) -> Unit) {
    val app = remember { MZApp.get() }
    val folders by app.favoritesRepository.folders.collectAsState(initial = emptyList())
    val selectedFolder = remember { mutableStateOf<FavoriteFolder?>(null) }
    var creating by remember { mutableStateOf(false) }
    if (creating) {
        var name by remember { mutableStateOf("") }
        var error by remember { mutableStateOf(false) }
        AlertDialog(
            onDismissRequest = onDismiss,
            title = S.createFolderTitle,
            text = {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it; error = false },
                    label = S.folderNameLabel,
                    singleLine = true,
                    isError = error,
                    supportingText = if (error) { { Text(stringResource(R.string.input_required)) } } else null
                )
            },
            confirmButton = { TextButton(onClick = { if (name.isBlank()) error = true else onCreate(name.trim()) }, content = S.createText) },
            dismissButton = { TextButton(onClick = { creating = false }, content = S.createFolderCancelText) }
        )
        return
    }
    val content = FolderItemContent(folders, { folder -> folder?.let(onConfirm) }, selectedFolder)
    AlertDialog(
        onDismissRequest = onDismiss,
        title = S.selectFolderTitle,
        text = {
            Column {
                LazyColumn(Modifier.heightIn(max = 320.dp)) {
                    items(folders.size, key = FolderItemsKey({ it.id }, folders), contentType = FolderItemsContentType({ DefaultContentType(it) }, folders)) { index ->
                        content(this, index)
                    }
                }
                TextButton(onClick = { creating = true }) { Text(stringResource(R.string.detail_create_folder)) }
            }
        },
        confirmButton = S.emptyContent,
        dismissButton = { TextButton(onClick = onDismiss, content = S.selectFolderCancelText) }
    )
}
