/*
 * Draws skeuomorphic surfaces (leather, linen, brushed metal, glossy button, inset panel, wood) as
 * Compose wrappers that paint a background and then place the caller's content on top. Each
 * wrapper is a Box whose modifier draws the base fill; the textured ones add a Canvas child,
 * emitted before content() so the texture sits underneath it. Textures come from fixed grids or
 * fixed counts with pseudo-random variation taken from arithmetic on coordinates. The output
 * therefore depends only on size and density, so recomposition redraws the same pattern.
 */
package com.wordpress.draritec.ui.theme

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.dp

@Composable
fun LeatherBackground(
    modifier: Modifier = Modifier,
    baseColor: Color = Color(0xFF2A2420),
    grainColor: Color = Color(0xFF342E28),
    content: @Composable () -> Unit
) {
    Box(modifier = modifier.background(baseColor)) {
        // Subtle leather texture via canvas
        Canvas(modifier = Modifier.fillMaxSize()) {
            val w = size.width
            val h = size.height
            // Dots sit on a 6dp grid. The seed mixes x and y so neighbouring dots differ; x and y
            // are never negative, so every modulo below stays non-negative.
            val step = 6.dp.toPx()
            var x = 0f
            while (x < w) {
                var y = 0f
                while (y < h) {
                    // Example at 2x density (step = 12px), x = 0, y = 12: seed = 84, so offset =
                    // (4-2)*12*0.2 = 4.8px, alpha = 0.12, radius = 1.5, x shift = -3.6px.
                    val seed = ((x * 13 + y * 7).toInt())
                    // The vertical jitter lies within ±0.4 step and the horizontal jitter within
                    // ±0.3 step, so dots never leave their own grid cell. Alpha ranges 0.08–0.17
                    // and radius 1.5–3.5px.
                    val offset = (seed % 5 - 2) * step * 0.2f
                    val alpha = 0.08f + (seed % 10) * 0.01f
                    drawCircle(
                        color = grainColor.copy(alpha = alpha),
                        radius = 1.5f + (seed % 3),
                        center = Offset(x + (seed % 3 - 1) * step * 0.3f, y + offset)
                    )
                    y += step
                }
                x += step
            }
        }
        // Content is added last so the Box stacks it above the texture.
        content()
    }
}

@Composable
fun LinenBackground(
    modifier: Modifier = Modifier,
    baseColor: Color = Color(0xFFD5D5D5),
    content: @Composable () -> Unit
) {
    Box(modifier = modifier.background(baseColor)) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val w = size.width
            val h = size.height
            // Uses a denser 4dp grid with no position jitter, so the dots form a regular weave.
            val weave = 4.dp.toPx()
            // Woven dot texture
            var x = 0f
            while (x < w) {
                var y = 0f
                while (y < h) {
                    // Example at 1x density, x = 0, y = 4: seed = 44 is even, giving the darker
                    // grey at alpha 0.10. Alpha ranges 0.06–0.13.
                    val seed = (x * 17 + y * 11).toInt()
                    val alpha = 0.06f + (seed % 8) * 0.01f
                    drawCircle(
                        color = Color(if (seed % 2 == 0) 0xFFC8C8C8 else 0xFFE0E0E0).copy(alpha = alpha),
                        radius = 1f,
                        center = Offset(x, y)
                    )
                    y += weave
                }
                x += weave
            }
        }
        content()
    }
}

@Composable
fun MetalGradient(
    modifier: Modifier = Modifier,
    topColor: Color = Color(0xFFB8B8B8),
    middleColor: Color = Color(0xFFE0E0E0),
    bottomColor: Color = Color(0xFF8A8A8A),
    content: @Composable () -> Unit
) {
    Box(
        modifier = modifier.background(
            brush = Brush.verticalGradient(
                colors = listOf(topColor, middleColor, middleColor, bottomColor)
            )
        )
    ) {
        content()
    }
}

@Composable
fun GlossyButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    val shape = RoundedCornerShape(8.dp)
    Box(
        modifier = modifier
            .background(
                brush = if (enabled) {
                    Brush.verticalGradient(
                        colors = listOf(
                            Color(0xFF4A9EFF),
                            Color(0xFF2070E0),
                            Color(0xFF1A5CC0)
                        )
                    )
                } else {
                    Brush.verticalGradient(
                        colors = listOf(
                            Color(0xFFB0B0B0),
                            Color(0xFF909090),
                            Color(0xFF787878)
                        )
                    )
                },
                shape = shape
            )
    ) {
        // Glossy highlight on top
        Canvas(modifier = Modifier.fillMaxWidth().height(40.dp)) {
            val w = size.width
            val h = size.height
            val highlightPath = Path().apply {
                moveTo(0f, 0f)
                lineTo(w, 0f)
                lineTo(w, h * 0.5f)
                // The curve bows downward. A quadratic's midpoint lies at 0.25*0.5h + 0.5*0.8h +
                // 0.25*0.5h = 0.65h, so in a 40dp band the gloss reaches 20dp at the edges and
                // 26dp at the centre.
                quadraticTo(w * 0.5f, h * 0.8f, 0f, h * 0.5f)
                close()
            }
            drawPath(
                path = highlightPath,
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.White.copy(alpha = 0.35f),
                        Color.White.copy(alpha = 0.05f)
                    )
                )
            )
        }
        content()
    }
}

@Composable
fun InsetPanel(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color(0xFF1C1815),
    borderColor: Color = Color(0xFF0A0908),
    highlightColor: Color = Color(0xFF3E3630),
    content: @Composable () -> Unit
) {
    // The first background lies underneath. The second uses a smaller corner radius and so covers
    // it completely; the dark-to-light rim gradient shows only through the 10% transparency near
    // the top of the inner fill.
    Box(
        modifier = modifier
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(borderColor, highlightColor)
                ),
                shape = RoundedCornerShape(6.dp)
            )
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        backgroundColor.copy(alpha = 0.9f),
                        backgroundColor
                    )
                ),
                shape = RoundedCornerShape(5.dp)
            )
    ) {
        content()
    }
}

@Composable
fun WoodBackground(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Box(modifier = modifier.background(Color(0xFF5C4A3A))) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val w = size.width
            val h = size.height
            // Wood grain lines
            for (i in 0 until 40) {
                val y = i * h / 40f
                // Each line ends at w + offset, so shifting the start never leaves a gap at the
                // right edge.
                val offset = (i % 7) * 3.dp.toPx()
                val alpha = 0.08f + (i % 5) * 0.02f
                drawLine(
                    color = Color(0xFF4A3828).copy(alpha = alpha),
                    start = Offset(offset, y),
                    end = Offset(w + offset, y + (i % 3 - 1) * 2.dp.toPx()),
                    strokeWidth = 1.dp.toPx() + (i % 3) * 0.5f
                )
            }
            // Subtle knots
            val knots = listOf(
                Offset(w * 0.2f, h * 0.3f),
                Offset(w * 0.7f, h * 0.6f),
                Offset(w * 0.5f, h * 0.85f)
            )
            // Draws each knot as a darker 12dp circle with a lighter 8dp circle over it, so each
            // knot gets a lighter core.
            knots.forEach { knot ->
                drawCircle(
                    color = Color(0xFF3E2E1E).copy(alpha = 0.15f),
                    radius = 12.dp.toPx(),
                    center = knot
                )
                drawCircle(
                    color = Color(0xFF6B5A48).copy(alpha = 0.1f),
                    radius = 8.dp.toPx(),
                    center = knot
                )
            }
        }
        content()
    }
}
