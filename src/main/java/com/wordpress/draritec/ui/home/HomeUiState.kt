/*
 * Immutable snapshot of the home screen that groups category selection, paged post loading,
 * search, offline and remote-config state into one value.
 */
package com.wordpress.draritec.ui.home

import com.wordpress.draritec.data.model.Category
import com.wordpress.draritec.data.model.CloudConfig
import com.wordpress.draritec.data.model.Post

/**
 * Every field has a default, so HomeUiState() is a complete starting state, with hasMore true and
 * paging at page 1 of 1.
 */
data class HomeUiState(
    val categories: List<Category> = emptyList(),
    val selectedCategoryId: Int? = null,
    val posts: List<Post> = emptyList(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val currentPage: Int = 1,
    val totalPages: Int = 1,
    val error: String? = null,
    val cloudConfig: CloudConfig? = null,
    val popupShownId: String? = null,
    val isSearchActive: Boolean = false,
    val searchQuery: String = "",
    val isOffline: Boolean = false,
)
