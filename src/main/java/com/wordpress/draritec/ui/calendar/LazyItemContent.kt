package com.wordpress.draritec.ui.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/** Content of one lazy-list row, drawn for the item at an index. */
internal interface LazyItemContent {
    @Composable
    fun LazyItemScope.Content(index: Int)
}

/** Content of one lazy-grid cell, drawn for the item at an index. */
internal interface LazyGridItemContent {
    @Composable
    fun LazyGridItemScope.Content(index: Int)
}
