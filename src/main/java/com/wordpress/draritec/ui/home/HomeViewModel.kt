/*
 * Holds the home screen's post list and drives every load that fills it: a full reload of cloud
 * config, categories and the first page; appending the next page; jumping to a page; and a
 * debounced search. Each load runs in viewModelScope, fetches on Dispatchers.IO, hands the posts
 * to ArticlePrefetchManager, and then writes one copy of HomeUiState into the StateFlow. Reloads
 * cancel both the page job and the search job. Search typing goes through a shared flow and a 300
 * ms debounce before searchPosts runs.
 */
package com.wordpress.draritec.ui.home

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.wordpress.draritec.data.model.Post
import com.wordpress.draritec.data.repository.BlogRepository
import com.wordpress.draritec.data.repository.CloudConfigRepository
import com.wordpress.draritec.util.ArticlePrefetchManager
import com.wordpress.draritec.util.UpdateInfo
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update

class HomeViewModel(private val blogRepository: BlogRepository, private val cloudConfigRepository: CloudConfigRepository) : ViewModel() {
    /**
     * Starts with isLoading true, so the screen shows the loading state before init's loadAll has
     * returned anything.
     */
    private val _state = MutableStateFlow(HomeUiState(isLoading = true)); val state: StateFlow<HomeUiState> = _state.asStateFlow()

    /** The update offered at start: kept here, so it is offered once per start and not on each return home. */
    val updateInfo = mutableStateOf<UpdateInfo?>(null)
    var updateChecked = false

    /**
     * The running next-page or page-jump load, and the running search. A newer load cancels them,
     * so an older answer never lands over a newer list.
     */
    private var pageJob: Job? = null
    private var searchJob: Job? = null

    init { loadAll(true) }

    fun loadAll(initial: Boolean = false) {
        pageJob?.cancel(); searchJob?.cancel()
        viewModelScope.launch {
            // With initial true the full loading state shows; otherwise the refresh indicator
            // does. Paging restarts at page 1 with hasMore true.
            _state.update { it.copy(isLoading = initial, isRefreshing = !initial, isLoadingMore = false, hasMore = true, currentPage = 1, error = null) }
            try {
                val cfg = withContext(Dispatchers.IO) { cloudConfigRepository.load() }
                val allCats = withContext(Dispatchers.IO) { blogRepository.categories() }
                // Read after the fetches, so an id written by selectCategory just before calling
                // loadAll is the one used.
                val selId = _state.value.selectedCategoryId
                // 应用 allowedCategories：只显示允许列表中的分类
                val cats = if (cfg?.allowedCategories?.isNotEmpty() == true) {
                    // Categories with a count of 0 are dropped. A non-empty allowed list also
                    // drops any id not in it, while a null or empty list applies only the count
                    // filter.
                    allCats.filter { it.count > 0 && cfg.allowedCategories.contains(it.id) }
                } else {
                    allCats.filter { it.count > 0 }
                }
                // 如果当前选中的分类不在允许列表里，重置为全部
                val effectiveSelId = if (cfg?.allowedCategories?.isNotEmpty() == true && selId != null && !cfg.allowedCategories.contains(selId)) null else selId
                val res = withContext(Dispatchers.IO) { blogRepository.posts(categoryId = effectiveSelId, page = 1, perPage = PAGE_SIZE) }
                ArticlePrefetchManager.putAll(res.posts)
                // hasMore is 1 < totalPages: a totalPages of 1 gives false, and 3 gives true.
                _state.update { it.copy(categories = cats, selectedCategoryId = effectiveSelId, posts = res.posts.trimToMax(), isLoading = false, isRefreshing = false, hasMore = 1 < res.totalPages, currentPage = 1, totalPages = res.totalPages, error = null, cloudConfig = cfg, isOffline = false) }
            } catch (e: Throwable) { _state.update { it.copy(isLoading = false, isRefreshing = false, error = e.message ?: "未知错误", isOffline = e is IOException) } }
        }
    }

    fun loadMore() {
        val s = _state.value
        // Skips the call while a page is already loading or once the last page is reached. The
        // snapshot s supplies the page number, category and base list.
        if (s.isLoadingMore || !s.hasMore) return
        pageJob = viewModelScope.launch {
            _state.update { it.copy(isLoadingMore = true) }
            // If this job is cancelled, ensureActive in the catch rethrows, so a cancelled load
            // writes no error.
            try {
                val nextPage = s.currentPage + 1
                val res = withContext(Dispatchers.IO) { blogRepository.posts(categoryId = s.selectedCategoryId, page = nextPage, perPage = PAGE_SIZE) }
                ArticlePrefetchManager.putAll(res.posts)
                val merged = s.posts + res.posts
                // trimToMax keeps the newest 80 posts: 80 shown plus 10 fetched gives 90, and the
                // first 10 are dropped, while currentPage still advances.
                _state.update { it.copy(posts = merged.trimToMax(), isLoadingMore = false, hasMore = nextPage < res.totalPages, currentPage = nextPage, totalPages = res.totalPages) }
            } catch (e: Throwable) { ensureActive(); _state.update { it.copy(isLoadingMore = false, error = e.message ?: "加载更多失败") } }
        }
    }

    fun goToPage(page: Int) {
        val s = _state.value
        // Ignores pages below 1, the current page, and any call made during a load. There is no
        // upper check against totalPages here.
        if (page < 1 || page == s.currentPage || s.isLoading) return
        pageJob = viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                val res = withContext(Dispatchers.IO) { blogRepository.posts(categoryId = s.selectedCategoryId, page = page, perPage = PAGE_SIZE) }
                ArticlePrefetchManager.putAll(res.posts)
                // The list is replaced, not merged. For example, page 3 of 5 gives hasMore true.
                _state.update { it.copy(posts = res.posts, isLoading = false, hasMore = page < res.totalPages, currentPage = page, totalPages = res.totalPages) }
            } catch (e: Throwable) { ensureActive(); _state.update { it.copy(isLoading = false, error = e.message ?: "加载失败") } }
        }
    }

    fun selectCategory(id: Int?) {
        // Choosing the category already selected returns early, so no reload happens.
        if (_state.value.selectedCategoryId == id) return
        _state.update { it.copy(selectedCategoryId = id) }
        loadAll(false)
    }

    /**
     * A null id leaves popupShownId unchanged.
     */
    fun dismissPopup(id: String?) { if (id != null) _state.update { it.copy(popupShownId = id) } }

    fun toggleSearch() {
        val active = _state.value.isSearchActive
        // Leaving search clears the query and reloads the normal list. Entering search keeps the
        // current posts until results arrive.
        _state.update { it.copy(isSearchActive = !active, searchQuery = "", posts = if (active) _state.value.posts else it.posts) }
        if (active) loadAll(false)
    }

    fun updateSearchQuery(query: String) {
        _state.update { it.copy(searchQuery = query) }
        // tryEmit does not suspend, so this can be called directly from UI input.
        searchQueryFlow.tryEmit(query)
    }

    /**
     * Declared before the init block below, which collects it, because initializers and init
     * blocks run in file order.
     */
    private val searchQueryFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    init {
        viewModelScope.launch {
            // Only a query left unchanged for 300 ms is acted on. A blank query clears the list
            // instead of fetching.
            @OptIn(kotlinx.coroutines.FlowPreview::class)
            searchQueryFlow.debounce(300).collect { query ->
                if (query.isNotBlank()) {
                    searchPosts(query)
                } else {
                    _state.update { it.copy(posts = emptyList()) }
                }
            }
        }
    }

    private fun searchPosts(query: String) {
        // Cancels an earlier search, so a slower older query cannot overwrite newer results.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                val res = withContext(Dispatchers.IO) { blogRepository.posts(search = query) }
                ArticlePrefetchManager.putAll(res.posts)
                // A search fetches one page, so hasMore is false and loadMore does nothing.
                _state.update { it.copy(posts = res.posts, isLoading = false, hasMore = false, error = null) }
            } catch (e: Throwable) { ensureActive(); _state.update { it.copy(isLoading = false, error = e.message ?: "搜索失败") } }
        }
    }

    /**
     * Each request asks for 10 posts, and appended lists are capped at 80, which is eight pages.
     */
    companion object { private const val PAGE_SIZE = 10; private const val MAX_POSTS = 80 }
    /**
     * takeLast keeps the most recently appended posts.
     */
    private fun List<Post>.trimToMax() = if (this.size > MAX_POSTS) this.takeLast(MAX_POSTS) else this
}
