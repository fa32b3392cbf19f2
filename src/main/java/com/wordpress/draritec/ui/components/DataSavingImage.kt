package com.wordpress.draritec.ui.components

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.wordpress.draritec.util.DataSavingManager

/**
 * An image composable that respects the data saver setting. When the user is on
 * a cellular connection and data saving is enabled, shows a placeholder icon
 * instead of loading the full image bytes.
 *
 * @param model image URL or URI
 * @param contentDescription accessibility description
 * @param modifier layout modifier
 * @param contentScale how the image should fit
 */
@Composable
fun DataSavingImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop
) {
    val context = LocalContext.current
    // Until the flow emits, saving counts as off, so the first frame takes the full-image path.
    val dataSavingEnabled by DataSavingManager.isEnabled(context).collectAsState(initial = false)
    // Keyed only on the setting, so the network is checked once each time the setting changes.
    // Switching between Wi-Fi and cellular while shown does not swap image and placeholder.
    val isMetered = remember(dataSavingEnabled) {
        if (dataSavingEnabled) {
            val cm = context.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            val network = cm.activeNetwork
            val capabilities = if (network != null) cm.getNetworkCapabilities(network) else null
            // No active network or no capabilities counts as not cellular, and the image loads.
            // Only cellular transport triggers the placeholder.
            capabilities != null &&
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        } else false
    }

    if (isMetered) {
        // Reuses the caller's modifier so the placeholder takes the same space the image would.
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            Icon(
                imageVector = Icons.Outlined.Image,
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(0.4f),
                tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f)
            )
        }
    } else {
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(model)
                .size(720)
                .crossfade(true)
                .build(),
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale
        )
    }
}
