package com.wordpress.draritec.util

import android.content.Context
import android.content.SharedPreferences
import java.time.LocalDate
import java.time.MonthDay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 节日飘落特效：开关持久化到 SharedPreferences，按公历日期给出当天的节日。
 */
object HolidayEffectManager {
    private const val PREFS_NAME = "holiday_effect_prefs"
    private const val KEY_ENABLED = "holiday_effect_enabled"

    /** A fixed-date holiday and the emoji that falls on it; [days] are the days of [month] it covers. */
    enum class Holiday(val month: Int, val days: IntRange, val emoji: String) {
        NEW_YEAR(1, 1..1, "🎉"),
        VALENTINE(2, 14..14, "❤️"),
        HALLOWEEN(10, 31..31, "🎃"),
        CHRISTMAS(12, 24..25, "🎄")
    }

    private lateinit var prefs: SharedPreferences

    private val _isEnabled = MutableStateFlow(true)
    val isEnabled: StateFlow<Boolean> = _isEnabled.asStateFlow()

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        _isEnabled.value = prefs.getBoolean(KEY_ENABLED, true)
    }

    fun setEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply()
        _isEnabled.value = enabled
    }

    /** The holiday on [date], or null on an ordinary day. */
    fun currentHoliday(date: LocalDate = LocalDate.now()): Holiday? {
        val day = MonthDay.from(date)
        return Holiday.entries.firstOrNull { it.month == day.monthValue && day.dayOfMonth in it.days }
    }
}
