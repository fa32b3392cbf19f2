/*
 * Draws shimmering placeholder layouts while articles, more items or article detail are loading.
 * Each public layout composable creates one brush with rememberSkeletonBrush and passes it to
 * every SkeletonBox it draws, so all boxes inside it animate in step. Card, row and detail layouts
 * are only rounded boxes and Spacers sized like the real text lines and thumbnails. The thumbnail
 * position decides whether the card's placeholder goes to the left or the right of the text
 * column.
 */
package com.wordpress.draritec.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp

import com.wordpress.draritec.util.ThumbnailManager


/**
 * 骨架屏的闪烁画刷：基色 + 向 onSurfaceVariant 提亮的高亮，
 * 由无限位移动画驱动水平移动的线性渐变。
 */
@Composable
fun rememberSkeletonBrush(color: SkeletonColor = SkeletonColor.NORMAL): Brush {
    // DARK uses a fixed dark base whatever the theme. Every other value follows the theme's
    // surfaceVariant.
    val base = when (color) {
        SkeletonColor.DARK -> Color(0xFF2A2A2E)
        else -> MaterialTheme.colorScheme.surfaceVariant
    }
    // The highlight lies 14% of the way from base toward onSurfaceVariant, so the sweep stays
    // faint in both light and dark schemes.
    val highlight = lerp(base, MaterialTheme.colorScheme.onSurfaceVariant, 0.14f)
    val t = rememberInfiniteTransition(label = "skeleton")
    // Shift moves linearly from -240 to 240 in 1200 ms, then jumps back because of Restart, so the
    // band always sweeps in one direction.
    val shift by t.animateFloat(
        initialValue = -240f,
        targetValue = 240f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmerX"
    )
    // The gradient spans 320 px centred on shift. For example, at shift 0 it runs from x = -160 to
    // 160, with the highlight at x = 0. Outside that span the default clamp tiling paints base.
    return Brush.linearGradient(
        colors = listOf(base, highlight, base),
        start = Offset(shift - 160f, 0f),
        end = Offset(shift + 160f, 0f)
    )
}

/**
 * Clip is applied before background, so the fill follows the rounded corners. The radius is taken
 * in dp.
 */
@Composable
fun SkeletonBox(modifier: Modifier = Modifier, radius: Int = 6, brush: Brush) {
    Box(
        modifier = modifier.clip(RoundedCornerShape(radius.dp)).background(brush)
    )
}

/**
 * 仿照 ArticleCard 排版的占位卡片：标题一行 + 摘要两行 + 日期 + 缩略图占位。
 * thumbnailPosition 决定占位摆在哪一侧（或隐藏）。
 */
@Composable
fun SkeletonArticleCard(
    modifier: Modifier = Modifier,
    thumbnailPosition: ThumbnailManager.Position? = ThumbnailManager.Position.RIGHT
) {
    val brush = rememberSkeletonBrush()
    // A null position also counts as having a thumbnail. It matches neither LEFT nor RIGHT, so no
    // thumbnail box is drawn, but the text column still uses weight(1f).
    val hasThumb = thumbnailPosition != ThumbnailManager.Position.HIDDEN
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 5.dp),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.5.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (hasThumb && thumbnailPosition == ThumbnailManager.Position.LEFT) {
                SkeletonBox(Modifier.size(72.dp), radius = 8, brush = brush)
                Spacer(Modifier.width(12.dp))
            }
            // Weight lets the text take what is left after the 72 dp thumbnail and its 12 dp
            // spacer. With no thumbnail the text spans the full row.
            Column(modifier = if (hasThumb) Modifier.weight(1f) else Modifier.fillMaxWidth()) {
                // 标题
                SkeletonBox(Modifier.fillMaxWidth(0.85f).height(16.dp), brush = brush)
                Spacer(Modifier.height(8.dp))
                // These are two summary lines, and the second is cut to 70% so it looks like
                // wrapped text.
                SkeletonBox(Modifier.fillMaxWidth().height(12.dp), brush = brush)
                Spacer(Modifier.height(4.dp))
                SkeletonBox(Modifier.fillMaxWidth(0.7f).height(12.dp), brush = brush)
                Spacer(Modifier.height(8.dp))
                // 日期
                SkeletonBox(Modifier.width(60.dp).height(10.dp), brush = brush)
            }
            // The spacer comes before the box here, so the 12 dp gap always sits between the text
            // and the thumbnail.
            if (hasThumb && thumbnailPosition == ThumbnailManager.Position.RIGHT) {
                Spacer(Modifier.width(12.dp))
                SkeletonBox(Modifier.size(72.dp), radius = 8, brush = brush)
            }
        }
    }
}

/**
 * N 张占位卡片，默认 6 张。
 */
@Composable
fun SkeletonArticleList(
    count: Int = 6,
    modifier: Modifier = Modifier,
    thumbnailPosition: ThumbnailManager.Position? = ThumbnailManager.Position.RIGHT
) {
    Column(modifier = modifier) {
        // Each card builds its own brush and transition. A count of zero or less draws nothing.
        repeat(count) {
            SkeletonArticleCard(thumbnailPosition = thumbnailPosition)
        }
    }
}

/**
 * "加载更多"用的简短骨架：圆形占位 + 单行。
 */
@Composable
fun SkeletonLoadMoreRow(modifier: Modifier = Modifier) {
    val brush = rememberSkeletonBrush()
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A radius of half the 36 dp size makes this box a circle.
        SkeletonBox(Modifier.size(36.dp), radius = 18, brush = brush)
        Spacer(Modifier.width(12.dp))
        SkeletonBox(Modifier.fillMaxWidth(0.55f).height(14.dp), brush = brush)
    }
}

/**
 * 详情的骨架：标题 + 元信息行 + 若干正文行，作内容到达前的占位。
 */
@Composable
fun SkeletonArticleDetail(modifier: Modifier = Modifier) {
    val brush = rememberSkeletonBrush()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        // The title bar is taller, with larger corners, than the 60% metadata line below it.
        SkeletonBox(Modifier.fillMaxWidth(0.9f).height(24.dp), radius = 8, brush = brush)
        Spacer(Modifier.height(10.dp))
        SkeletonBox(Modifier.fillMaxWidth(0.6f).height(14.dp), brush = brush)
        Spacer(Modifier.height(20.dp))
        // Eight full-width body lines, each followed by a 10 dp gap. A final 75% line then ends
        // the block like a paragraph's last line.
        repeat(8) {
            SkeletonBox(Modifier.fillMaxWidth().height(14.dp), brush = brush)
            Spacer(Modifier.height(10.dp))
        }
        SkeletonBox(Modifier.fillMaxWidth(0.75f).height(14.dp), brush = brush)
    }
}
