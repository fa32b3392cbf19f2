package com.wordpress.draritec.util

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import java.time.LocalDate
import java.time.MonthDay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 全局灰度开关，由云配置的 grayscale_enabled / grayscale_auto 决定。
 * auto 只在国家悼念日（清明 4 月 4 日、国家公祭日 12 月 13 日）自动生效。
 */
object GrayscaleManager {
    private val mourningDays = setOf(MonthDay.of(4, 4), MonthDay.of(12, 13))

    private val _enabled = MutableStateFlow(false)

    fun isEnabled(): StateFlow<Boolean> = _enabled.asStateFlow()

    fun update(enabled: Boolean, auto: Boolean, today: LocalDate = LocalDate.now()) {
        _enabled.value = enabled || (auto && MonthDay.from(today) in mourningDays)
    }
}

/** Draws the content with saturation 0 when enabled; otherwise returns the modifier unchanged. */
fun Modifier.grayscale(enabled: Boolean): Modifier =
    if (!enabled) this else drawWithContent {
        val paint = Paint().apply {
            colorFilter = ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0f) })
        }
        drawIntoCanvas { canvas ->
            canvas.saveLayer(Rect(Offset.Zero, size), paint)
            drawContent()
            canvas.restore()
        }
    }
