/*
 * Draws a single-line announcement bar whose message scrolls left forever. The message plus a dot
 * separator is repeated three times into one strip, and a text measurer gives the pixel width of
 * one copy. An infinite animation moves a progress value from 0 to -1, and that value times the
 * one-copy width becomes the strip's horizontal shift. The strip sits beside a fixed icon inside a
 * clipped box, so only the part that fits is visible.
 */
package com.wordpress.draritec.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A one-line ticker that slides [text] to the left,
 * looping seamlessly via three consecutive copies of the message.
 *
 * The scroll distance is the measured pixel width of a single copy (text
 * width + trailing separator), which is what makes the marquee loop at
 * the same pixel offset every cycle with no visible seam.
 */
@Composable
fun MarqueeBar(
    text: String,
    modifier: Modifier = Modifier
) {
    // A blank message returns before any state is remembered, so the bar takes no space at all.
    if (text.isBlank()) return

    val style = MaterialTheme.typography.bodyMedium.copy(fontSize = 13.sp)
    val measurer = rememberTextMeasurer()

    // Three copies so the scrolling strip loops without a gap.
    val single = remember(text) { "$text    ·    " }
    val strip = remember(text) { single + single + single }

    // This is keyed on the text alone, so a change to the message triggers a new measurement.
    val singleWidthPx = remember(text) {
        measurer.measure(AnnotatedString(single), style).size.width
    }
    // This converts the one-copy pixel width to dp with the current density, then triples it for
    // the full strip. For example, 300 px at density 2 gives 150 dp, so the strip is 450 dp.
    val stripWidthDp = with(LocalDensity.current) { singleWidthPx.toDp() * 3f }

    val transition = rememberInfiniteTransition(label = "marquee")
    // The value moves linearly from 0 to -1 over 14 seconds. Restart then snaps it back to 0.
    val progress by transition.animateFloat(
        initialValue = 0f,
        targetValue = -1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 14_000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "marqueeOffset"
    )

    Surface(
        modifier = modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.secondaryContainer,
        contentColor = MaterialTheme.colorScheme.onSecondaryContainer
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Filled.Campaign,
                contentDescription = null,
                modifier = Modifier
                    .size(18.dp)
                    .padding(end = 6.dp)
            )
            // weight(1f) gives the box the width left over after the icon. clipToBounds hides the
            // part of the strip that extends past it.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clipToBounds()
            ) {
                // requiredWidth lets the text keep its full width instead of being squeezed to the
                // box width. At the end of a cycle the shift reaches minus one copy's width, for
                // example -300 px. The second copy then sits exactly where the first one started,
                // so the restart at 0 looks the same.
                Text(
                    text = strip,
                    fontSize = 13.sp,
                    maxLines = 1,
                    modifier = Modifier
                        .requiredWidth(stripWidthDp)
                        .graphicsLayer { translationX = progress * singleWidthPx }
                )
            }
        }
    }
}
