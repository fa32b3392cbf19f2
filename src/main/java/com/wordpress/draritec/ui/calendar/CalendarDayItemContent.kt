/*
 * Draws one cell of a month grid: a blank square for a null entry, otherwise a round, clickable
 * day number. Its colors show whether the day is selected or is today, and a small dot marks a day
 * that has posts. The year and month come from shared mutable int states and build the date key
 * looked up in postsByDate. The selectedDay state is shared with DaySelectionToggle, which handles
 * clicks.
 */
package com.wordpress.draritec.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

internal class CalendarDayItemContent(
    private val items: List<Int?>,
    private val postsByDate: Map<String, Any>,
    private val isCurrentMonth: Boolean,
    private val todayDay: Int,
    private val currentYear: MutableIntState,
    private val currentMonth: MutableIntState,
    private val selectedDay: MutableState<Int?>,
) : LazyGridItemContent {

    @Composable
    override fun LazyGridItemScope.Content(index: Int) {
        val day = items[index]
        // Null entries keep grid columns aligned; the empty square keeps the same aspect ratio as
        // a day cell.
        if (day == null) {
            Box(modifier = Modifier.aspectRatio(1f))
            return
        }

        // The key must match postsByDate keys exactly, for example year 2024, month 3 and day 7
        // give "2024-03-07".
        val dateKey = String.format("%04d-%02d-%02d", currentYear.intValue, currentMonth.intValue, day)
        val hasPosts = postsByDate.containsKey(dateKey)
        // Matching todayDay alone would mark that number in every month, so isCurrentMonth limits
        // it to the shown current month.
        val isToday = isCurrentMonth && day == todayDay
        // Selection compares only the day number, not the year or month.
        val isSelected = selectedDay.value == day

        // Keyed on day, the click handler is reused across recompositions and rebuilt only when
        // this cell's day changes.
        val dayAction = remember(day) { DaySelectionToggle(day, selectedDay) }

        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .padding(2.dp)
                .clip(CircleShape)
                .background(
                    when {
                        // Selection is checked before today, so a selected today cell uses the
                        // primary colors.
                        isSelected -> MaterialTheme.colorScheme.primary
                        isToday -> MaterialTheme.colorScheme.primaryContainer
                        else -> MaterialTheme.colorScheme.surface
                    },
                )
                .clickable(onClick = dayAction),
            contentAlignment = Alignment.Center,
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = day.toString(),
                    color = when {
                        // Same branch order as the background, so each text color pairs with its
                        // own container color.
                        isSelected -> MaterialTheme.colorScheme.onPrimary
                        isToday -> MaterialTheme.colorScheme.onPrimaryContainer
                        else -> MaterialTheme.colorScheme.onSurface
                    },
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Small dot marking a day that has posts
                if (hasPosts) {
                    // On a selected cell the dot switches to onPrimary, because a primary dot
                    // would not show on the primary background.
                    Box(
                        modifier = Modifier
                            .size(4.dp)
                            .clip(CircleShape)
                            .background(
                                if (isSelected) MaterialTheme.colorScheme.onPrimary
                                else MaterialTheme.colorScheme.primary,
                            ),
                    )
                }
            }
        }
    }
}
