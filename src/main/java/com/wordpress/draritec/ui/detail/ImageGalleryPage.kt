package com.wordpress.draritec.ui.detail

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.R
import com.wordpress.draritec.util.HdrImageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request

/** Full-screen gallery of the article's images: swipe between them, save the shown one, close. */
@Composable
internal fun ImageGalleryScreen(images: List<String>, startIndex: Int, onClose: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val pagerState = rememberPagerState(initialPage = startIndex.coerceIn(0, (images.size - 1).coerceAtLeast(0))) { images.size }
    // HDR colour mode while the gallery is open, when the setting is on and the display supports it.
    DisposableEffect(Unit) {
        val activity = context as? Activity
        activity?.let { HdrImageManager.applyColorMode(it, true) }
        onDispose { activity?.let { HdrImageManager.applyColorMode(it, false) } }
    }
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                AsyncImage(
                    model = images[page],
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxSize()
                )
            }
            IconButton(onClick = onClose, modifier = Modifier.align(Alignment.TopStart).padding(8.dp),
                content = ComposableSingletonsImageGalleryScreen.closeIcon)
            IconButton(
                onClick = {
                    val url = images.getOrNull(pagerState.currentPage) ?: return@IconButton
                    scope.launch {
                        val ok = saveImageToPictures(context, url)
                        Toast.makeText(context, if (ok) R.string.image_saved else R.string.image_save_fail, Toast.LENGTH_SHORT).show()
                    }
                },
                modifier = Modifier.align(Alignment.TopEnd).padding(8.dp)
            ) {
                Icon(Icons.Outlined.Download, stringResource(R.string.save), tint = Color.White)
            }
            Text(
                "${pagerState.currentPage + 1} / ${images.size}",
                color = Color.White,
                modifier = Modifier.align(Alignment.BottomCenter).padding(24.dp)
            )
        }
    }
}

/** Downloads the image with the app's client and stores it in the device's Pictures collection. */
internal suspend fun saveImageToPictures(context: Context, url: String): Boolean = withContext(Dispatchers.IO) {
    try {
        val request = Request.Builder().url(url).build()
        MZApp.get().okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return@withContext false
            val bytes = response.body?.bytes() ?: return@withContext false
            val name = url.substringAfterLast('/').substringBefore('?').ifBlank { "image_${System.currentTimeMillis()}.jpg" }
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.MIME_TYPE, response.header("Content-Type") ?: "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: return@withContext false
            context.contentResolver.openOutputStream(uri)?.use { it.write(bytes) } ?: return@withContext false
            true
        }
    } catch (_: Exception) {
        false
    }
}
