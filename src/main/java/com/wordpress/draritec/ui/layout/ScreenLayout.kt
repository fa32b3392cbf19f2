/*
 * Lays out the app's screens for two screen sizes, each inside a modal navigation drawer filled by
 * AppDrawerContent. SmallScreenLayout shows one screen at a time in a NavHost driven by string
 * routes, starting at a splash route that replaces itself with home. LargeScreenLayout keeps the
 * home list fixed on the left and swaps the right pane with a remembered screen key instead of
 * routes. In both layouts, HomeScreen reports its categories into remembered state that the drawer
 * lists. A category picked in the drawer flows back to HomeScreen as a selected id plus a reload
 * counter.
 */
package com.wordpress.draritec.ui.layout

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.navArgument
import com.wordpress.draritec.data.model.Category
import com.wordpress.draritec.ui.about.AboutScreen
import com.wordpress.draritec.ui.calendar.CalendarScreen
import com.wordpress.draritec.ui.detail.ArticleDetailScreen
import com.wordpress.draritec.ui.drawer.AppDrawerContent
import com.wordpress.draritec.ui.drawer.DrawerSettingsScreen
import com.wordpress.draritec.ui.drawer.drawerBackgroundColor
import com.wordpress.draritec.ui.favorites.FavoritesScreen
import com.wordpress.draritec.ui.history.HistoryScreen
import com.wordpress.draritec.ui.home.HomeScreen
import com.wordpress.draritec.ui.offline.OfflineArticlesScreen
import com.wordpress.draritec.ui.readlater.ReadLaterScreen
import com.wordpress.draritec.ui.splash.SplashScreen
import kotlinx.coroutines.launch

/**
 * Single-pane layout where every destination is a route on nav. The drawer's static entries are
 * handed to suspend helpers launched in scope, each given drawerState and either nav or context.
 */
@Composable
fun SmallScreenLayout(nav: NavHostController) {
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Stays empty until HomeScreen calls onReportCategories, so until then the drawer lists no
    // categories.
    val homeCategories = remember { mutableStateOf<List<Category>>(emptyList()) }
    val homeFilterCategoryId = remember { mutableStateOf<Int?>(null) }
    // Bumped on every drawer category pick so that HomeScreen sees a change even when the id
    // repeats. For example, picking category 5 twice leaves the id at 5 but moves the key from 1
    // to 2.
    val homeFilterReloadKey = remember { mutableIntStateOf(0) }
    // Written by HomeScreen through onSearchModeChange and read only by the gesture rule below.
    val homeSearchActive = remember { mutableStateOf(false) }
    val navBackStackEntry by nav.currentBackStackEntryAsState()
    // Before any back stack entry exists this is null, and the rule below treats that like the
    // home route.
    val currentRoute = navBackStackEntry?.destination?.route
    // The drawer can only be swiped open on the home screen while search is not active
    val drawerGesturesEnabled = (currentRoute == "home" || currentRoute == null) && !homeSearchActive.value

    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet(drawerContainerColor = drawerBackgroundColor()) {
                // A category pick first writes the filter id and reload key and then closes the
                // drawer, so HomeScreen already has the new filter when the drawer shuts. Static
                // entries are matched by exact string, and any key not listed in the when falls
                // through with no action.
                AppDrawerContent(
                    categories = homeCategories.value,
                    onSelectCategory = { categoryId ->
                        homeFilterCategoryId.value = categoryId
                        homeFilterReloadKey.intValue += 1
                        scope.launch { smallScreenLayoutCloseDrawer(drawerState) }
                    },
                    onSelectStatic = { key ->
                        when (key) {
                            "settings" -> scope.launch { openSettings(drawerState, context) }
                            "about" -> scope.launch { smallScreenLayoutNavigateAbout(drawerState, nav) }
                            "history" -> scope.launch { navigateHistory(drawerState, nav) }
                            "favorites" -> scope.launch { smallScreenLayoutNavigateFavorites(drawerState, nav) }
                            "read-later" -> scope.launch { navigateReadLater(drawerState, nav) }
                            "offline" -> scope.launch { navigateOffline(drawerState, nav) }
                            "calendar" -> scope.launch { navigateCalendar(drawerState, nav) }
                        }
                    }
                )
            }
        },
        drawerState = drawerState,
        gesturesEnabled = drawerGesturesEnabled
    ) {
        // The graph always starts at splash. Route strings here must match the literals passed to
        // nav.navigate and to the drawer helpers.
        NavHost(nav, startDestination = "splash") {
            composable("splash") {
                SplashScreen(
                    onTimeout = {
                        nav.navigate("home") {
                            // Removing splash from the back stack as well means pressing back on
                            // home cannot return to the splash screen.
                            popUpTo("splash") { inclusive = true }
                        }
                    }
                )
            }
            // Home is the only route that opens the drawer from a top bar. Its shortcut callbacks
            // use launchSingleTop, so a second tap does not stack another copy of a destination
            // already on top.
            composable("home") {
                HomeScreen(
                    onOpenArticle = { articleId ->
                        nav.navigate("article/$articleId")
                    },
                    showTopBar = true,
                    onOpenMenu = {
                        scope.launch { openDrawer(drawerState) }
                    },
                    onReportCategories = { categories ->
                        homeCategories.value = categories
                    },
                    externalSelectedCategoryId = homeFilterCategoryId.value,
                    externalFilterReloadKey = homeFilterReloadKey.intValue,
                    onSearchModeChange = { active -> homeSearchActive.value = active },
                    onOpenAbout = {
                        nav.navigate("about") { launchSingleTop = true }
                    },
                    onOpenFavorites = {
                        nav.navigate("favorites") { launchSingleTop = true }
                    },
                    onOpenHistory = {
                        nav.navigate("history") { launchSingleTop = true }
                    },
                    onOpenOffline = {
                        nav.navigate("offline") { launchSingleTop = true }
                    },
                    onOpenCalendar = {
                        nav.navigate("calendar") { launchSingleTop = true }
                    }
                )
            }
            // The id segment is parsed as an Int, so "article/42" yields articleId 42. If no
            // arguments bundle is present, the destination returns without drawing anything.
            composable(
                route = "article/{id}",
                arguments = listOf(navArgument("id") { type = NavType.IntType })
            ) { entry ->
                val articleId = entry.arguments?.getInt("id") ?: return@composable
                ArticleDetailScreen(
                    articleId = articleId,
                    onBack = { nav.popBackStack() }
                )
            }
            composable("about") {
                AboutScreen(
                    onBack = { nav.popBackStack() }
                )
            }
            // The list screens push "article/$articleId" without launchSingleTop, so opening
            // several articles in a row stacks entries, and each back press pops one.
            composable("favorites") {
                FavoritesScreen(
                    onBack = { nav.popBackStack() },
                    onOpenArticle = { articleId ->
                        nav.navigate("article/$articleId")
                    }
                )
            }
            composable("history") {
                HistoryScreen(
                    onBack = { nav.popBackStack() },
                    onOpenArticle = { articleId ->
                        nav.navigate("article/$articleId")
                    }
                )
            }
            composable("offline") {
                OfflineArticlesScreen(
                    onBack = { nav.popBackStack() },
                    onOpenArticle = { articleId ->
                        nav.navigate("article/$articleId")
                    }
                )
            }
            composable("calendar") {
                CalendarScreen(
                    onBack = { nav.popBackStack() },
                    onOpenArticle = { articleId ->
                        nav.navigate("article/$articleId")
                    }
                )
            }
            composable("read-later") {
                ReadLaterScreen(
                    onBack = { nav.popBackStack() },
                    onOpenArticle = { articleId ->
                        nav.navigate("article/$articleId")
                    }
                )
            }
            composable("drawer-settings") {
                DrawerSettingsScreen(
                    onBack = { nav.popBackStack() }
                )
            }
        }
    }
}

/**
 * Two-pane layout where the left 40% always shows HomeScreen and the right pane is chosen by
 * selectedScreen. Pane changes are plain state writes, so no back stack is kept: going back from
 * any pane returns to the welcome placeholder, not to the previous pane. openArticleId can be
 * hoisted by the caller to open an article from outside.
 */
@Composable
fun LargeScreenLayout(nav: NavHostController, openArticleId: MutableState<Int?> = remember { mutableStateOf(null) }) {
    // Starts at -1, but that value never reaches ArticleDetailScreen, because every path that sets
    // selectedScreen to "article" writes an id here first.
    val selectedArticleId = remember { mutableIntStateOf(-1) }
    // Holds one of the string keys matched by the when below. "welcome" and any unmatched key show
    // the placeholder.
    val selectedScreen = remember { mutableStateOf("welcome") }
    val rightPaneCategories = remember { mutableStateOf<List<Category>>(emptyList()) }
    val homeFilterCategoryId = remember { mutableStateOf<Int?>(null) }
    val homeFilterReloadKey = remember { mutableIntStateOf(0) }
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Active only while a pane other than welcome is shown. In that case back resets the pane, and
    // on the welcome pane back falls through to the default handling.
    BackHandler(enabled = selectedScreen.value != "welcome") {
        selectedScreen.value = "welcome"
    }
    // An article asked for from outside opens in the right pane.
    LaunchedEffect(openArticleId.value) {
        // Keyed on the requested id. For a request of 7, the effect clears the request to null,
        // stores 7 and switches to the article pane. Clearing it reruns the effect with a null
        // key, which returns here. A later request for 7 is then again a change from null, so the
        // effect fires again.
        val id = openArticleId.value ?: return@LaunchedEffect
        openArticleId.value = null
        selectedArticleId.intValue = id
        selectedScreen.value = "article"
    }
    // gesturesEnabled is not passed here, so unlike the small layout, the drawer's swipe behaviour
    // does not depend on the current pane or on search mode.
    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet(drawerContainerColor = drawerBackgroundColor()) {
                // Category picks reuse the same filter id and reload key scheme as the small
                // layout. Static keys are routed to helpers that get selectedScreen instead of
                // nav. The read-later entry is inline and waits for drawerState.close() to finish
                // before switching the pane.
                AppDrawerContent(
                    categories = rightPaneCategories.value,
                    onSelectCategory = { categoryId ->
                        homeFilterCategoryId.value = categoryId
                        homeFilterReloadKey.intValue += 1
                        scope.launch { smallScreenLayoutCloseDrawer(drawerState) }
                    },
                    onSelectStatic = { key ->
                        when (key) {
                            "settings" -> scope.launch { largeScreenLayoutOpenSettings(drawerState, context) }
                            "about" -> scope.launch { largeScreenLayoutClosePanelAbout(drawerState, selectedScreen) }
                            "history" -> scope.launch { largeScreenLayoutClosePanelHistory(drawerState, selectedScreen) }
                            "favorites" -> scope.launch { largeScreenLayoutClosePanelFavorites(drawerState, selectedScreen) }
                            "offline" -> scope.launch { largeScreenLayoutClosePanelOffline(drawerState, selectedScreen) }
                            "calendar" -> scope.launch { largeScreenLayoutClosePanelCalendar(drawerState, selectedScreen) }
                            "read-later" -> scope.launch { drawerState.close(); selectedScreen.value = "read-later" }
                        }
                    }
                )
            }
        },
        drawerState = drawerState
    ) {
        // HomeScreen takes 0.4 of the row width through fillMaxWidth, and the weighted Box below
        // is measured afterwards and takes the remaining width.
        Row(
            Modifier.fillMaxSize(),
            verticalAlignment = Alignment.Top
        ) {
            // Shown without its top bar, so there is no menu button here. Each callback only
            // writes pane state, and opening an article sets the id before the key, matching the
            // rule on selectedArticleId.
            HomeScreen(
                modifier = Modifier.fillMaxWidth(0.4f),
                showTopBar = false,
                onReportCategories = { categories ->
                    rightPaneCategories.value = categories
                },
                externalSelectedCategoryId = homeFilterCategoryId.value,
                externalFilterReloadKey = homeFilterReloadKey.intValue,
                onOpenArticle = { articleId ->
                    selectedArticleId.intValue = articleId
                    selectedScreen.value = "article"
                },
                onOpenAbout = {
                    selectedScreen.value = "about"
                },
                onOpenFavorites = {
                    selectedScreen.value = "favorites"
                },
                onOpenHistory = {
                    selectedScreen.value = "history"
                },
                onOpenOffline = {
                    selectedScreen.value = "offline"
                },
                onOpenCalendar = {
                    selectedScreen.value = "calendar"
                }
            )
            // Recomposes whenever selectedScreen changes. Every list pane sends its onBack to
            // "welcome" and its article openings to the "article" pane.
            Box(Modifier.weight(1f).fillMaxSize()) {
                when (selectedScreen.value) {
                    "favorites" -> {
                        FavoritesScreen(
                            onBack = { selectedScreen.value = "welcome" },
                            onOpenArticle = { articleId ->
                                selectedArticleId.intValue = articleId
                                selectedScreen.value = "article"
                            }
                        )
                    }
                    "offline" -> {
                        OfflineArticlesScreen(
                            onBack = { selectedScreen.value = "welcome" },
                            onOpenArticle = { articleId ->
                                selectedArticleId.intValue = articleId
                                selectedScreen.value = "article"
                            }
                        )
                    }
                    "article" -> {
                        // Read while composing, so a new id written through the same "article" key
                        // recomposes this branch with the new article.
                        val articleId = selectedArticleId.intValue
                        ArticleDetailScreen(
                            articleId = articleId,
                            onBack = { selectedScreen.value = "welcome" }
                        )
                    }
                    "calendar" -> {
                        CalendarScreen(
                            onBack = { selectedScreen.value = "welcome" },
                            onOpenArticle = { articleId ->
                                selectedArticleId.intValue = articleId
                                selectedScreen.value = "article"
                            }
                        )
                    }
                    "about" -> {
                        AboutScreen(onBack = { selectedScreen.value = "welcome" })
                    }
                    "read-later" -> {
                        ReadLaterScreen(
                            onBack = { selectedScreen.value = "welcome" },
                            onOpenArticle = { articleId ->
                                selectedArticleId.intValue = articleId
                                selectedScreen.value = "article"
                            }
                        )
                    }
                    "history" -> {
                        HistoryScreen(
                            onBack = { selectedScreen.value = "welcome" },
                            onOpenArticle = { articleId ->
                                selectedArticleId.intValue = articleId
                                selectedScreen.value = "article"
                            }
                        )
                    }
                    else -> {
                        // Fallback for "welcome" and any unmatched key, showing a centred prompt
                        // in the theme's onSurfaceVariant colour.
                        Box(
                            Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                "选择一篇文章开始阅读",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.headlineMedium
                            )
                        }
                    }
                }
            }
        }
    }
}
