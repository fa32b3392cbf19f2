/*
 * Toggles which day is selected: tapping a day selects it, and tapping the selected day again
 * clears the selection.
 */
package com.wordpress.draritec.ui.calendar

import androidx.compose.runtime.MutableState

internal class DaySelectionToggle(
    private val day: Int,
    private val selectedDay: MutableState<Int?>,
) : () -> Unit {
    override fun invoke() {
        val currentSelection = selectedDay.value

        selectedDay.value = if (currentSelection == null || currentSelection != day) {
            day
        } else {
            null
        }
    }
}
