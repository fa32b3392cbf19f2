/*
 * Shows the home article feed for the activity-scoped HomeViewModel: a top bar or an in-list
 * header, a search field or a marquee with banners, then a skeleton, an error, an empty message or
 * the article rows with a paging footer. Effects in HomeScreen report categories upward, apply
 * category picks from the drawer, run the update check once per model after cloud config arrives,
 * and turn detected clipboard links into a snackbar. HomeList either loads more pages as the user
 * scrolls or shows PageControls, depending on PaginationManager.isTraditional. HomePopup shows the
 * cloud announcement unless its id was dismissed this session or stored as closed, using the
 * helpers in HomePopup.kt.
 */
package com.wordpress.draritec.ui.home

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.wordpress.draritec.BuildConfig
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.R
import com.wordpress.draritec.data.model.Category
import com.wordpress.draritec.ui.components.DataSavingImage
import com.wordpress.draritec.ui.components.MarqueeBar
import com.wordpress.draritec.ui.components.SkeletonArticleList
import com.wordpress.draritec.ui.components.SkeletonLoadMoreRow
import com.wordpress.draritec.ui.update.UpdateDialog
import com.wordpress.draritec.util.ClipboardLinkDetector
import com.wordpress.draritec.util.PaginationManager
import com.wordpress.draritec.util.ShareUtil
import com.wordpress.draritec.util.ThumbnailManager
import kotlinx.coroutines.launch

/**
 * 首页文章列表。与 SplashScreen 共用 Activity 级别的 HomeViewModel，开屏时加载的文章立即可见。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    modifier: Modifier = Modifier,
    showTopBar: Boolean = true,
    onOpenArticle: (Int) -> Unit,
    onOpenMenu: () -> Unit = {},
    onReportCategories: (List<Category>) -> Unit = {},
    externalSelectedCategoryId: Int? = null,
    externalFilterReloadKey: Int = 0,
    onSearchModeChange: (Boolean) -> Unit = {},
    onOpenAbout: () -> Unit = {},
    onOpenFavorites: () -> Unit = {},
    onOpenHistory: () -> Unit = {},
    onOpenOffline: () -> Unit = {},
    onOpenCalendar: () -> Unit = {},
) {
    // The app instance is fetched once and reused on every recomposition.
    val app = remember { MZApp.get() }
    val context = LocalContext.current
    // Resolving the view model fails with an IllegalStateException if the host is not a
    // ComponentActivity, because the activity is needed as the store owner.
    val activity = LocalActivity.current as? ComponentActivity ?: error("ComponentActivity not found")
    // Same owner and factory as SplashScreen, so both get the one activity-scoped instance.
    val vm: HomeViewModel = viewModel(viewModelStoreOwner = activity, factory = homeViewModelFactory(app))
    // The State is kept as well as its value, because checkForUpdate receives the State object
    // rather than a snapshot.
    val uiState = vm.state.collectAsState()
    val state = uiState.value
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val thumbnailPosition = ThumbnailManager.position.collectAsState()
    // true means numbered pages with PageControls; false means infinite scroll in HomeList.
    val traditional by PaginationManager.isTraditional.collectAsState()
    // A mutable holder on the model: a non-null value shows UpdateDialog, and dismissing sets it
    // back to null.
    val updateInfo = vm.updateInfo
    // Controls whether the overflow dropdown is expanded; it is shared by the top bar and the
    // header copy of the menu.
    var showMore by remember { mutableStateOf(false) }

    // Runs again whenever the categories list changes, so the parent always has the latest list.
    LaunchedEffect(state.categories) { onReportCategories(state.categories) }
    // The reload counter is also a key, so picking the same category again still bumps the key and
    // reruns the effect.
    LaunchedEffect(externalSelectedCategoryId, externalFilterReloadKey) {
        // Key 0 is the initial value; only a drawer pick (key bumped) changes the filter.
        if (externalFilterReloadKey > 0) vm.selectCategory(externalSelectedCategoryId)
    }
    // The effect reruns on every cloudConfig change, but the check runs only once per model.
    LaunchedEffect(state.cloudConfig) {
        // updateChecked lives on the activity-scoped model, so the check does not repeat when the
        // config changes again or the screen recomposes.
        if (state.cloudConfig != null && !vm.updateChecked) {
            // The flag is set before the call, so a rerun of this effect during the check sees it
            // already set.
            vm.updateChecked = true
            // The result reaches the UI through updateInfo, which drives the UpdateDialog at the
            // end of HomeScreen.
            checkForUpdate(uiState, updateInfo)
        }
    }
    // Unit as the key runs this once when the screen enters composition. The callback ignores its
    // first argument and uses only the detected postId.
    LaunchedEffect(Unit) {
        ClipboardLinkDetector.init(context) { _, postId ->
            scope.launch {
                // showSnackbar suspends until the snackbar is dismissed or its action is pressed,
                // so it runs in its own coroutine and does not block the detector callback.
                val result = snackbarHostState.showSnackbar(
                    context.getString(R.string.home_link_detected),
                    actionLabel = context.getString(R.string.home_open_in_app)
                )
                // The article opens only when the user presses the action, not when the snackbar
                // times out or is swiped away.
                if (result == SnackbarResult.ActionPerformed) onOpenArticle(postId)
            }
        }
    }

    // The parent is told the new mode, the negation of the current one, before the model flips its
    // own flag.
    val toggleSearch = {
        onSearchModeChange(!state.isSearchActive)
        vm.toggleSearch()
    }
    // One definition serves both the top bar and the header row used when the top bar is hidden.
    // Both share the showMore flag.
    val moreMenu: @Composable () -> Unit = {
        Box {
            // Only opens the dropdown; closing happens on dismiss or when an entry is chosen.
            IconButton(onClick = { showMore = true }) {
                Icon(Icons.Outlined.MoreVert, stringResource(R.string.home_more))
            }
            // The menu is anchored to the Box around the icon button, so it opens next to that
            // button.
            DropdownMenu(expanded = showMore, onDismissRequest = { showMore = false }) {
                // Each label is paired with its navigation callback. Every entry closes the menu
                // first and then runs its action.
                listOf(
                    R.string.drawer_favorites to onOpenFavorites,
                    R.string.drawer_history to onOpenHistory,
                    R.string.drawer_offline to onOpenOffline,
                    R.string.drawer_calendar to onOpenCalendar,
                    R.string.drawer_about to onOpenAbout,
                ).forEach { (label, action) ->
                    DropdownMenuItem(text = { Text(stringResource(label)) }, onClick = { showMore = false; action() })
                }
            }
        }
    }

    // The snackbar host here is where the clipboard-link snackbar appears.
    Scaffold(
        modifier = modifier,
        snackbarHost = { SnackbarHost(snackbarHostState) },
        topBar = {
            if (showTopBar) {
                // The top bar exists only when showTopBar is true; otherwise search and the
                // overflow menu move into the list header.
                TopAppBar(
                    title = { Text(stringResource(R.string.app_name)) },
                    navigationIcon = {
                        IconButton(onClick = onOpenMenu) { Icon(Icons.Filled.Menu, stringResource(R.string.home_menu)) }
                    },
                    actions = {
                        IconButton(onClick = toggleSearch) {
                            // The icon and its description switch with isSearchActive, so the same
                            // button opens and closes search.
                            Icon(
                                if (state.isSearchActive) Icons.Outlined.Close else Icons.Outlined.Search,
                                stringResource(if (state.isSearchActive) R.string.home_close_search else R.string.search)
                            )
                        }
                        IconButton(onClick = { vm.loadAll(false) }) {
                            // Calls the same loadAll(false) that pull-to-refresh uses.
                            Icon(Icons.Outlined.Refresh, stringResource(R.string.home_refresh))
                        }
                        IconButton(onClick = {
                            ShareUtil.share(context, context.getString(R.string.app_name), BuildConfig.SITE_BASE_URL)
                        }) {
                            // Shares the app name together with BuildConfig.SITE_BASE_URL.
                            Icon(Icons.Outlined.Share, stringResource(R.string.home_share_site))
                        }
                        moreMenu()
                    }
                )
            }
        }
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = state.isRefreshing,
            onRefresh = { vm.loadAll(false) },
            modifier = Modifier.fillMaxSize().padding(padding)
        ) {
            // HomeList gets the state snapshot for display and the model for actions such as
            // loadMore, goToPage and search input.
            HomeList(
                state = state,
                vm = vm,
                traditional = traditional,
                thumbnailPosition = thumbnailPosition,
                onOpenArticle = onOpenArticle,
                onOpenOffline = onOpenOffline,
                header = {
                    if (!showTopBar) {
                        // This row is used only when the top bar is hidden. The weighted spacer
                        // pushes the search and menu buttons to the end of the row.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Spacer(Modifier.weight(1f))
                            IconButton(onClick = toggleSearch) {
                                // Same icon swap as in the top bar, driven by isSearchActive.
                                Icon(
                                    if (state.isSearchActive) Icons.Outlined.Close else Icons.Outlined.Search,
                                    stringResource(if (state.isSearchActive) R.string.home_close_search else R.string.search)
                                )
                            }
                            // The same shared overflow menu as in the top bar.
                            moreMenu()
                        }
                    }
                }
            )
        }
    }

    // Both dialogs are composed after the Scaffold, so they appear above the feed.
    HomePopup(state, vm)
    // Dismissing sets updateInfo back to null, which removes the dialog on the next recomposition.
    updateInfo.value?.let { info -> UpdateDialog(info, onDismiss = { updateInfo.value = null }) }
}

/** The factory SplashScreen and HomeScreen hand to viewModel() for the one activity-scoped model. */
internal fun homeViewModelFactory(app: MZApp) = object : ViewModelProvider.Factory {
    // create ignores modelClass and always builds a HomeViewModel from the app's blog and cloud
    // config repositories. The cast holds because HomeViewModel is the class both screens ask for.
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        HomeViewModel(app.blogRepository, app.cloudConfigRepository) as T
}

/**
 * Fills one LazyColumn with the header, the search or banner section, the body chosen from the
 * loading, error, empty and article states, and the paging footer.
 */
@Composable
private fun HomeList(
    state: HomeUiState,
    vm: HomeViewModel,
    traditional: Boolean,
    thumbnailPosition: State<ThumbnailManager.Position>,
    onOpenArticle: (Int) -> Unit,
    onOpenOffline: () -> Unit,
    header: @Composable () -> Unit,
) {
    // The context is needed to open banner links in the browser.
    val context = LocalContext.current
    // The scroll position lives only while HomeList stays in composition.
    val listState = rememberLazyListState()
    val posts = state.posts
    // Infinite scroll: ask for the next page when the last visible row is within 3 of the end.
    LaunchedEffect(listState, traditional, state.isSearchActive) {
        // Neither traditional paging nor search uses auto-loading. Because both are keys,
        // switching either one cancels or restarts the collector.
        if (traditional || state.isSearchActive) return@LaunchedEffect
        // totalItemsCount counts every row, not only posts. For example, header, marquee, banner,
        // 20 posts and footer give 24 rows, so reaching index 21 triggers loadMore. snapshotFlow
        // emits only when the pair changes.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index to listState.layoutInfo.totalItemsCount }
            .collect { (last, total) ->
                if (last != null && total > 0 && last >= total - 3) vm.loadMore()
            }
    }
    // Bottom padding keeps the last row clear of the screen edge.
    LazyColumn(state = listState, modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 16.dp)) {
        // The header is always row 0, even when it draws nothing.
        item { header() }
        // In search mode the query field and result count replace the marquee and banners.
        if (state.isSearchActive) {
            item {
                // Each keystroke is sent straight to the model through updateSearchQuery.
                OutlinedTextField(
                    value = state.searchQuery,
                    onValueChange = vm::updateSearchQuery,
                    singleLine = true,
                    placeholder = { Text(stringResource(R.string.home_search_input_hint)) },
                    leadingIcon = { Icon(Icons.Outlined.Search, null) },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)
                )
            }
            // The count shows only for a non-blank query with a finished load and at least one
            // hit.
            if (state.searchQuery.isNotBlank() && !state.isLoading && posts.isNotEmpty()) {
                item {
                    Text(
                        stringResource(R.string.home_search_count, posts.size),
                        style = MaterialTheme.typography.labelMedium,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
                    )
                }
            }
        } else {
            // cloudConfig can be null before it loads. The marquee then gets an empty string and
            // no banners are shown.
            val config = state.cloudConfig
            item { MarqueeBar(config?.marqueeText ?: "") }
            // With no banner URLs the pager item is left out entirely.
            val banners = config?.getAllBannerUrls().orEmpty()
            if (banners.isNotEmpty()) {
                item {
                    // The page count is read through a lambda, so it follows the current banner
                    // list.
                    val pagerState = rememberPagerState { banners.size }
                    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth().padding(12.dp)) { page ->
                        val action = config?.bannerActions?.getOrNull(page)
                        // A banner is clickable only when its action at the same index has type
                        // "url" and a non-blank target. getOrNull leaves banners past the end of
                        // bannerActions without a click.
                        DataSavingImage(
                            model = banners[page],
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(140.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .clickable(enabled = action?.type == "url" && action.target.isNotBlank()) {
                                    // The !! holds because enabled already requires a non-null
                                    // action with a non-blank target.
                                    ShareUtil.openInBrowser(context, action!!.target)
                                }
                        )
                    }
                }
            }
        }
        when {
            // Loading comes first: the skeleton replaces the rows even when earlier posts exist.
            state.isLoading -> item { SkeletonArticleList(thumbnailPosition = thumbnailPosition.value) }
            // The error panel appears only when there are no posts. An error while posts are shown
            // is not displayed here.
            posts.isEmpty() && state.error != null -> item {
                Column(
                    Modifier.fillMaxWidth().padding(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(stringResource(R.string.home_load_fail), style = MaterialTheme.typography.titleMedium)
                    // state.error is known to be non-null in this branch, so it is passed to Text
                    // directly.
                    Text(state.error, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center)
                    // Retries with loadAll() and its default argument, unlike the refresh icon's
                    // loadAll(false).
                    Button(onClick = { vm.loadAll() }) { Text(stringResource(R.string.refresh)) }
                    // The offline shortcut appears only when the state reports being offline.
                    if (state.isOffline) {
                        OutlinedButton(onClick = onOpenOffline) { Text(stringResource(R.string.drawer_offline)) }
                    }
                }
            }
            // The posts list is empty and there is no error, so only an explanatory message is
            // shown.
            posts.isEmpty() -> item {
                // The first match wins. Searching "abc" gives the no-results text, an open search
                // with a blank query gives the hint, a selected category gives its empty text, and
                // anything else gives the generic text.
                val empty = when {
                    state.isSearchActive && state.searchQuery.isNotBlank() -> R.string.home_no_results
                    state.isSearchActive -> R.string.home_search_hint
                    state.selectedCategoryId != null -> R.string.home_no_category_posts
                    else -> R.string.home_no_articles
                }
                Text(
                    stringResource(empty),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(32.dp)
                )
            }
            else -> {
                // The item renderer is built from this snapshot of posts. A null key means rows
                // are keyed by position.
                val itemContent = ItemContent(posts, onOpenArticle, thumbnailPosition)
                items(posts.size, key = null, contentType = ItemContentType(DefaultContentType, posts)) { index ->
                    itemContent(this, index)
                }
                // No footer in search mode. Otherwise it shows page controls, a load-more skeleton
                // or an end marker; while more pages remain and nothing is loading, the footer row
                // is empty.
                if (!state.isSearchActive) item {
                    if (traditional) {
                        PageControls(state.currentPage, state.totalPages, vm::goToPage)
                    } else if (state.isLoadingMore) {
                        SkeletonLoadMoreRow()
                    } else if (!state.hasMore) {
                        Text(
                            stringResource(R.string.home_no_more),
                            color = MaterialTheme.colorScheme.outline,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth().padding(16.dp)
                        )
                    }
                }
            }
        }
    }
}

/** Traditional paging: previous, "page / total", next, and a go-to-page dialog. */
@Composable
private fun PageControls(currentPage: Int, totalPages: Int, goToPage: (Int) -> Unit) {
    // Controls whether the go-to-page dialog is open.
    var showGoTo by remember { mutableStateOf(false) }
    Row(
        Modifier.fillMaxWidth().padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Previous is disabled on page 1 and next on the last page, so goToPage is only called
        // with neighbouring pages inside 1..totalPages.
        OutlinedButton(onClick = { goToPage(currentPage - 1) }, enabled = currentPage > 1) {
            Text(stringResource(R.string.home_prev_page))
        }
        TextButton(onClick = { showGoTo = true }) {
            // Builds the "page / total" label from two separate string resources.
            Text(stringResource(R.string.home_page_number, currentPage) + " / " + stringResource(R.string.home_total_pages, totalPages))
        }
        OutlinedButton(onClick = { goToPage(currentPage + 1) }, enabled = currentPage < totalPages) {
            Text(stringResource(R.string.home_next_page))
        }
    }
    if (showGoTo) {
        // The input is remembered inside the if, so it is discarded when the dialog closes and
        // starts empty each time it opens.
        var input by remember { mutableStateOf("") }
        // The text field accepts only digits, so the input is either empty or parses as a number
        // unless it is too large for an Int.
        AlertDialog(
            onDismissRequest = { showGoTo = false },
            title = { Text(stringResource(R.string.home_go_to_page)) },
            text = {
                OutlinedTextField(
                    value = input,
                    onValueChange = { input = it.filter(Char::isDigit) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    label = { Text(stringResource(R.string.home_total_pages, totalPages)) }
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    val page = input.toIntOrNull()
                    if (page != null && page in 1..totalPages) {
                        // Only pages in 1..totalPages are accepted. With 12 pages, "15", "0" or an
                        // empty field leaves the dialog open without navigating.
                        goToPage(page)
                        showGoTo = false
                    }
                }) { Text(stringResource(R.string.home_goto)) }
            },
            dismissButton = { TextButton(onClick = { showGoTo = false }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}

/** The cloud popup announcement; closing stores its id so it stays closed after a restart. */
@Composable
private fun HomePopup(state: HomeUiState, vm: HomeViewModel) {
    // HomePopup needs its own context, app instance and scope to save the closed id.
    val context = LocalContext.current
    val app = remember { MZApp.get() }
    val scope = rememberCoroutineScope()
    // The DataStore flow is created once through remember. The null initial value means the stored
    // ids have not been read yet.
    val closedIds by remember { closedPopupIds(context, app.cloudConfigRepository) }.collectAsState(initial = null)
    val popup = state.cloudConfig?.popupAnnouncement
    // Until the stored ids are read, nothing is shown, so a popup closed in an earlier session
    // does not flash.
    val closed = closedIds ?: return
    // shouldShowPopup already returns false for a null popup. The extra null check lets the
    // compiler treat popup as non-null below.
    if (!shouldShowPopup(popup, state.popupShownId, closed) || popup == null) return
    // Closing stores the id in the background and immediately tells the model, which hides the
    // popup this session before the write finishes.
    val close = {
        scope.launch { markPopupClosed(context, app.cloudConfigRepository, popup.id) }
        vm.dismissPopup(popup.id)
    }
    // Tapping outside, the close button and the action button all close the popup and store its
    // id.
    AlertDialog(
        onDismissRequest = { close() },
        title = { Text(popup.title.ifBlank { stringResource(R.string.popup_announcement_title) }) },
        text = { Text(popup.content) },
        confirmButton = {
            val url = popup.actionUrl
            if (!url.isNullOrBlank()) {
                // The action opens the URL and then closes the popup, so it will not appear again.
                TextButton(onClick = { ShareUtil.openInBrowser(context, url); close() }) {
                    // A missing actionLabel falls back to the generic open text.
                    Text(popup.actionLabel ?: stringResource(R.string.open))
                }
            }
        },
        dismissButton = {
            TextButton(onClick = { close() }) { Text(stringResource(R.string.popup_announcement_close)) }
        }
    )
}
