/*
 * Renders article list entries as Compose cards, choosing per theme mode between a flat Material
 * card and a hand-drawn card with a shadow and a gradient. ArticleCard builds its text from a Post
 * by stripping HTML from the title and excerpt and reformatting the date, while SimpleArticleCard
 * shows strings the caller has already prepared. Both paths lay out their cards through private
 * content composables, which place a text column beside an optional fixed-size thumbnail that Coil
 * loads. Colors for each mode are picked with when expressions and passed down as parameters, and
 * the content composables fall back to MaterialTheme colors when no colors are passed.
 */
package com.wordpress.draritec.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.wordpress.draritec.data.model.Post
import com.wordpress.draritec.ui.theme.HyperOS_onSurface
import com.wordpress.draritec.ui.theme.HyperOS_onSurfaceVariant
import com.wordpress.draritec.ui.theme.Ios6_onSurface
import com.wordpress.draritec.ui.theme.Ios6_onSurfaceVariant
import com.wordpress.draritec.ui.theme.Ios6_surface
import com.wordpress.draritec.ui.theme.currentThemeMode
import com.wordpress.draritec.ui.theme.isSkeuomorphic
import com.wordpress.draritec.util.ThemeManager
import com.wordpress.draritec.util.ThumbnailManager
import com.wordpress.draritec.util.stripHtml

/**
 * Decides whether a thumbnail is shown, then routes to the skeuomorphic card or a Material Card,
 * and both end in ArticleCardContent. A null thumbnailPosition is not HIDDEN, so with a non-blank
 * URL showImage is true, yet neither the LEFT nor the RIGHT image slot draws anything.
 */
@Composable
fun ArticleCard(
    post: Post,
    imageUrl: String?,
    thumbnailPosition: ThumbnailManager.Position? = ThumbnailManager.Position.RIGHT,
    isFavorite: Boolean = false,
    onClick: () -> Unit,
) {
    // An image is shown only if the position is not HIDDEN and the URL is non-null and non-blank,
    // so a URL of "  " hides it.
    val showImage = (thumbnailPosition != ThumbnailManager.Position.HIDDEN) && !imageUrl.isNullOrBlank()
    val mode = currentThemeMode()
    
    // The mode is read once per composition, and isSkeuomorphic alone picks the branch, so the
    // theme's card colors are chosen only in the skeuomorphic path.
    if (isSkeuomorphic(mode)) {
        SkeuomorphicArticleCard(post, imageUrl, showImage, thumbnailPosition, mode, onClick)
    } else {
        // Padding comes before clickable, so the 12dp and 5dp outer margins do not respond to
        // taps.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 5.dp)
                .clickable(onClick = onClick),
            shape = RoundedCornerShape(10.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface,
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.5.dp),
        ) {
            ArticleCardContent(post, showImage, thumbnailPosition, imageUrl)
        }
    }
}

/**
 * Same two-branch layout as ArticleCard, but it takes ready-made title, date and excerpt strings
 * and resolves the skeuomorphic colors inline rather than calling SkeuomorphicArticleCard.
 */
@Composable
fun SimpleArticleCard(
    title: String,
    date: String,
    excerpt: String = "",
    imageUrl: String? = null,
    onClick: () -> Unit,
) {
    val mode = currentThemeMode()
    
    if (isSkeuomorphic(mode)) {
        // The else branches are reached by any skeuomorphic mode other than the three named ones,
        // which then use the Material scheme.
        val cardColor = when (mode) {
            ThemeManager.ThemeMode.SMARTISAN_OS -> Color(0xFF443C34)
            ThemeManager.ThemeMode.IOS6 -> Ios6_surface
            ThemeManager.ThemeMode.HYPER_OS -> Color(0xFFF0F0F0)
            else -> MaterialTheme.colorScheme.surface
        }
        
        val titleColor = when (mode) {
            ThemeManager.ThemeMode.SMARTISAN_OS -> Color(0xFFF5EDE0)
            ThemeManager.ThemeMode.IOS6 -> Ios6_onSurface
            ThemeManager.ThemeMode.HYPER_OS -> HyperOS_onSurface
            else -> MaterialTheme.colorScheme.onSurface
        }
        
        val subtitleColor = when (mode) {
            ThemeManager.ThemeMode.SMARTISAN_OS -> Color(0xFFD4C4A8)
            ThemeManager.ThemeMode.IOS6 -> Ios6_onSurfaceVariant
            ThemeManager.ThemeMode.HYPER_OS -> HyperOS_onSurfaceVariant
            else -> MaterialTheme.colorScheme.onSurfaceVariant
        }

        val shadowShape = RoundedCornerShape(10.dp)
        // Only SMARTISAN_OS gets the deeper 6dp shadow, and every other skeuomorphic mode gets
        // 2dp.
        val elevation = if (mode == ThemeManager.ThemeMode.SMARTISAN_OS) 6.dp else 2.dp
        
        val gradientBrush = if (mode == ThemeManager.ThemeMode.SMARTISAN_OS) {
            Brush.verticalGradient(colors = listOf(Color(0xFF4E463E), Color(0xFF443C34), Color(0xFF3A322A)))
        } else if (mode == ThemeManager.ThemeMode.IOS6) {
             Brush.verticalGradient(colors = listOf(Color(0xFFFAFAFA), Color(0xFFF2F2F7), Color(0xFFE8E8ED)))
        } else {
            // Two identical stops give a flat fill of cardColor, so the Box below can always take
            // a Brush whatever the mode.
            Brush.verticalGradient(colors = listOf(cardColor, cardColor))
        }

        // The order of modifiers matters here. Padding first keeps the shadow inside the outer
        // margin, the shadow comes before clip so it is not cut away, background after clip rounds
        // the gradient, and clickable last keeps the ripple inside the rounded shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 5.dp)
                .shadow(
                    elevation = elevation,
                    shape = shadowShape,
                    ambientColor = Color.Black.copy(alpha = 0.4f),
                    spotColor = Color.Black.copy(alpha = 0.3f)
                )
                .clip(shadowShape)
                .background(gradientBrush)
                .clickable(onClick = onClick)
        ) {
            SimpleCardContent(title, date, excerpt, imageUrl, titleColor, subtitleColor)
        }
    } else {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 5.dp)
                .clickable(onClick = onClick),
            shape = RoundedCornerShape(10.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface,
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.5.dp),
        ) {
            // The Material branch passes no colors, so the text uses the default onSurface and
            // onSurfaceVariant.
            SimpleCardContent(title, date, excerpt, imageUrl)
        }
    }
}

/**
 * Lays out the text column and an optional 72dp thumbnail on the right. Only the title and excerpt
 * take the passed colors, while the date always uses the theme outline color.
 */
@Composable
private fun SimpleCardContent(
    title: String, 
    date: String, 
    excerpt: String, 
    imageUrl: String?,
    titleColor: Color = MaterialTheme.colorScheme.onSurface,
    subtitleColor: Color = MaterialTheme.colorScheme.onSurfaceVariant
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the column whatever width remains after the fixed-size thumbnail and
        // its spacer, so the text wraps rather than pushing the image out.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title.trim(),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                color = titleColor,
            )
            // A blank excerpt drops both the spacer and the text, leaving the date 4dp under the
            // title.
            if (excerpt.isNotBlank()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = excerpt,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    color = subtitleColor,
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = date,
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.outline,
            )
        }

        // The spacer and image appear only for a non-blank URL, so without one the column fills
        // the whole row.
        if (!imageUrl.isNullOrBlank()) {
            Spacer(modifier = Modifier.width(12.dp))
            val context = LocalContext.current
            // Keyed on imageUrl, the request is rebuilt only when the URL changes, and
            // recompositions reuse the same request object. size(216) asks Coil to load the image
            // at 216 pixels on each side.
            val request = remember(imageUrl) {
                ImageRequest.Builder(context).data(imageUrl).size(216).build()
            }
            AsyncImage(
                model = request,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant),
            )
        }
    }
}

/**
 * Shared content for both ArticleCard paths. The image goes before or after the text column
 * depending on thumbnailPosition, and any color can be overridden by the skeuomorphic caller.
 */
@Composable
private fun ArticleCardContent(
    post: Post, 
    showImage: Boolean, 
    thumbnailPosition: ThumbnailManager.Position?, 
    imageUrl: String?,
    titleColor: Color = MaterialTheme.colorScheme.onSurface,
    subtitleColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    dateColor: Color = MaterialTheme.colorScheme.outline,
    imageBackgroundColor: Color = MaterialTheme.colorScheme.surfaceVariant
) {
    val context = LocalContext.current
    // Built once before the row and used by whichever image slot renders. It is created even when
    // showImage is false.
    val request = remember(imageUrl) {
        ImageRequest.Builder(context).data(imageUrl).size(216).build()
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showImage && thumbnailPosition == ThumbnailManager.Position.LEFT) {
            AsyncImage(
                model = request,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(imageBackgroundColor),
            )
            Spacer(modifier = Modifier.width(12.dp))
        }

        // weight(1f) is applied only when an image shares the row. Otherwise the column simply
        // fills the width.
        Column(
            modifier = if (showImage) Modifier.weight(1f) else Modifier.fillMaxWidth(),
        ) {
            // The title's rendered HTML is stripped and trimmed, then cut to two lines with an
            // ellipsis.
            Text(
                text = stripHtml(post.title.rendered).trim(),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                color = titleColor,
            )
            Spacer(modifier = Modifier.height(4.dp))
            // A null excerpt becomes an empty string. Unlike SimpleCardContent, the spacer and
            // Text are still drawn, so the card keeps the same height either way.
            Text(
                text = post.excerpt?.rendered?.let { stripHtml(it).trim() } ?: "",
                style = MaterialTheme.typography.bodySmall,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                color = subtitleColor,
            )
            Spacer(modifier = Modifier.height(4.dp))
            // Keeps the text before the first 'T' and turns every hyphen into a dot, so
            // "AAAA-BB-CCThh:mm" shows as "AAAA.BB.CC". A string with no 'T' is kept whole, with
            // only its hyphens replaced.
            Text(
                text = post.date.substringBefore('T').replace('-', '.'),
                style = MaterialTheme.typography.labelSmall,
                color = dateColor,
            )
        }

        if (showImage && thumbnailPosition == ThumbnailManager.Position.RIGHT) {
            Spacer(modifier = Modifier.width(12.dp))
            AsyncImage(
                model = request,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(imageBackgroundColor),
            )
        }
    }
}

/**
 * Draws the card by hand: a rounded shadowed box with a gradient fill for the mode, a glossy
 * overlay on top, and then ArticleCardContent with colors for the mode.
 */
@Composable
private fun SkeuomorphicArticleCard(
    post: Post,
    imageUrl: String?,
    showImage: Boolean,
    thumbnailPosition: ThumbnailManager.Position?,
    mode: ThemeManager.ThemeMode,
    onClick: () -> Unit
) {
    val cardColor = when (mode) {
        ThemeManager.ThemeMode.SMARTISAN_OS -> Color(0xFF443C34)
        ThemeManager.ThemeMode.IOS6 -> Ios6_surface
        ThemeManager.ThemeMode.HYPER_OS -> Color(0xFFF0F0F0)
        else -> MaterialTheme.colorScheme.surface
    }
    
    val cardOverlayColor = when (mode) {
        ThemeManager.ThemeMode.SMARTISAN_OS -> Color(0xFF7A6E62)
        ThemeManager.ThemeMode.IOS6 -> Color(0xFFC6C6C8)
        else -> Color.Transparent
    }

    val titleColor = when (mode) {
        ThemeManager.ThemeMode.SMARTISAN_OS -> Color(0xFFF5EDE0)
        ThemeManager.ThemeMode.IOS6 -> Ios6_onSurface
        ThemeManager.ThemeMode.HYPER_OS -> HyperOS_onSurface
        else -> MaterialTheme.colorScheme.onSurface
    }
    
    val subtitleColor = when (mode) {
        ThemeManager.ThemeMode.SMARTISAN_OS -> Color(0xFFD4C4A8)
        ThemeManager.ThemeMode.IOS6 -> Ios6_onSurfaceVariant
        ThemeManager.ThemeMode.HYPER_OS -> HyperOS_onSurfaceVariant
        else -> MaterialTheme.colorScheme.onSurfaceVariant
    }

    val cardShape = RoundedCornerShape(10.dp)
    val elevation = if (mode == ThemeManager.ThemeMode.SMARTISAN_OS) 6.dp else 2.dp
    
    // SMARTISAN_OS and IOS6 get three-stop vertical gradients, and every other mode gets a flat
    // fill.
    val gradientBrush = if (mode == ThemeManager.ThemeMode.SMARTISAN_OS) {
        Brush.verticalGradient(
            colors = listOf(
                Color(0xFF4E463E),
                Color(0xFF443C34),
                Color(0xFF3A322A)
            )
        )
    } else if (mode == ThemeManager.ThemeMode.IOS6) {
        Brush.verticalGradient(
            colors = listOf(
                Color(0xFFFAFAFA),
                Color(0xFFF2F2F7),
                Color(0xFFE8E8ED)
            )
        )
    } else {
        Brush.verticalGradient(colors = listOf(cardColor, cardColor))
    }

    // Same order of padding, shadow, clip, background and clickable as in SimpleArticleCard, so
    // the shadow sits outside the clipped gradient and taps exclude the outer margin.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 5.dp)
            .shadow(
                elevation = elevation,
                shape = cardShape,
                ambientColor = Color.Black.copy(alpha = 0.4f),
                spotColor = Color.Black.copy(alpha = 0.3f)
            )
            .clip(cardShape)
            .background(gradientBrush)
            .clickable(onClick = onClick)
    ) {
        // matchParentSize takes the card's size without affecting how the Box measures. Because it
        // comes before the content, it draws beneath the text and image but over the base
        // gradient.
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(cardShape)
                .background(
                     brush = Brush.verticalGradient(
                        colors = if (mode == ThemeManager.ThemeMode.SMARTISAN_OS) {
                            // For SMARTISAN_OS the overlay color at 40% alpha fades to transparent
                            // toward the bottom, and the other modes start from white at 50%.
                            listOf(cardOverlayColor.copy(alpha = 0.4f), Color.Transparent)
                        } else {
                            listOf(Color.White.copy(alpha = 0.5f), Color.Transparent) // Lighter mirror effect
                        }
                    )
                )
        )
        
        // The date takes the subtitle color at 70% alpha rather than the theme outline color, and
        // every mode gets the same image placeholder background.
        ArticleCardContent(
            post = post,
            showImage = showImage,
            thumbnailPosition = thumbnailPosition,
            imageUrl = imageUrl,
            titleColor = titleColor,
            subtitleColor = subtitleColor,
            dateColor = subtitleColor.copy(alpha = 0.7f),
            imageBackgroundColor = Color(0xFF2A2420)
        )
    }
}
