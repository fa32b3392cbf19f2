/*
 * Draws a full-screen layer of emojis drifting down the screen, but only while
 * HolidayEffectManager reports the effect enabled and returns a holiday. HolidayOverlay builds
 * eighteen randomized particles once and passes each one to FallingEmoji. FallingEmoji runs its
 * own endless linear animation and places one Text using the screen size from LocalConfiguration.
 */
package com.wordpress.draritec.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wordpress.draritec.util.HolidayEffectManager
import kotlin.random.Random

/**
 * Overlay component that renders falling holiday emojis over any content.
 * When disabled or no holiday is active, renders nothing.
 */
@Composable
fun HolidayOverlay(modifier: Modifier = Modifier) {
    val enabled by HolidayEffectManager.isEnabled.collectAsState()
    if (!enabled) return

    // The holiday is looked up only on first composition and then kept by remember; a null holiday
    // renders nothing.
    val holiday = remember { HolidayEffectManager.currentHoliday() } ?: return

    val emoji = holiday.emoji

    // Pre-generate particle positions and timings (stable across recompositions)
    val particles = remember {
        // Value ranges: speed 0.3 to under 0.8, size 18 to 29 sp, delay 0 to 7999 ms, alpha 0.35
        // to under 0.70.
        List(18) {
            Particle(
                x = Random.nextFloat(),
                speed = Random.nextFloat() * 0.5f + 0.3f,
                size = Random.nextInt(12) + 18,
                delay = Random.nextInt(8000),
                alpha = Random.nextFloat() * 0.35f + 0.35f
            )
        }
    }

    val configuration = LocalConfiguration.current
    Box(modifier = modifier.fillMaxSize()) {
        particles.forEach { particle ->
            FallingEmoji(
                emoji = emoji,
                particle = particle,
                screenHeightDp = configuration.screenHeightDp,
                screenWidthDp = configuration.screenWidthDp
            )
        }
    }
}

@Composable
private fun FallingEmoji(
    emoji: String,
    particle: Particle,
    screenHeightDp: Int,
    screenWidthDp: Int
) {
    val transition = rememberInfiniteTransition(label = "holiday_${particle.x}")
    // Slower particles take longer to fall: speed 0.5 gives 24000 ms, and the full range runs from
    // 15000 to 40000 ms.
    val durationMs = (12000f / particle.speed).toInt()

    // Progress climbs linearly from 0 to 1, then restarts at 0. On an 800 dp screen, 0 maps to -40
    // dp and 1 maps to 800 dp.
    val yProgress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMs,
                delayMillis = particle.delay,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = "fall_${particle.x}"
    )

    // Falls from just above the top edge to the bottom of the screen
    val yDp = yProgress * (screenHeightDp + 40) - 40f
    // x in 0..1 spreads particles across the screen's width.
    val xDp = particle.x * screenWidthDp

    // Alpha and font size stay fixed per particle; only the vertical offset changes from frame to
    // frame.
    Text(
        text = emoji,
        modifier = Modifier
            .offset { IntOffset(xDp.dp.roundToPx(), yDp.dp.roundToPx()) }
            .alpha(particle.alpha),
        fontSize = particle.size.sp
    )
}
