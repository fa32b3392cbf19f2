/*
 * Shows a splash screen while the cloud configuration loads, applies that configuration to
 * app-wide managers, then waits for home content and the splash image before calling onTimeout,
 * unless entry is disallowed and a maintenance page is shown instead. A single coroutine started
 * on first composition loads the config, sets local state, and then polls the activity-scoped
 * HomeViewModel every 50 ms. Composition reads configLoaded, splashUrl and imageReady. The
 * maintenance overlay, the image, or the text placeholder changes as the coroutine and AsyncImage
 * callbacks update them.
 */
package com.wordpress.draritec.ui.splash

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.wordpress.draritec.MZApp
import com.wordpress.draritec.ui.home.HomeViewModel
import com.wordpress.draritec.ui.home.homeViewModelFactory
import com.wordpress.draritec.util.GrayscaleManager
import com.wordpress.draritec.util.IcpManager
import com.wordpress.draritec.util.LanguageManager
import com.wordpress.draritec.util.SplashCacheManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SplashScreen(onTimeout: () -> Unit) {
    // Remembered so the app lookup happens once, not on every recomposition.
    val app = remember { MZApp.get() }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    var configLoaded by remember { mutableStateOf(false) }
    // Share the activity-scoped HomeViewModel
    val activity = LocalActivity.current
    // error() throws IllegalStateException if the hosting activity is not a ComponentActivity, so
    // this screen cannot render outside one.
    val viewModelStoreOwner = (activity as? ComponentActivity)
        ?: error("ComponentActivity not found")
    val vmFactory = homeViewModelFactory(app)
    val creationExtras = viewModelStoreOwner.defaultViewModelCreationExtras
    // With the activity as the store owner, this resolves to the same HomeViewModel instance that
    // other callers using this owner get, so the home load can progress while the splash is
    // visible.
    val homeVm: HomeViewModel = viewModel(viewModelStoreOwner = viewModelStoreOwner, factory = vmFactory, extras = creationExtras)
    // Capture cached splash URL at first composition (before repository.load() overwrites it).
    // If cloud and cache are the same, the image download is skipped.
    val cachedSplashUrl = remember { SplashCacheManager.getActiveSplashUrl() }
    // Starts from the cached URL, so a cached image can show before the config arrives; the
    // coroutine replaces it only when this is null.
    var splashUrl by remember { mutableStateOf(cachedSplashUrl) }
    // Set by both AsyncImage callbacks; the polling loop treats the splash as ready only after
    // this flips, or when there is no URL at all.
    var imageReady by remember { mutableStateOf(false) }

    // 一次性：等待数据就绪并根据配置量化是否继续
    LaunchedEffect(Unit) {
        // Launched once, because the LaunchedEffect key is Unit; config loading, manager updates
        // and the navigation loop all run sequentially in this coroutine.
        scope.launch {
            val cfg = app.cloudConfigRepository.load()
            // Only update URL when local cache is empty
            if (splashUrl == null && !cfg?.splashImageUrl.isNullOrBlank()) {
                splashUrl = cfg?.splashImageUrl
            }
            // Flipping this recomposes the screen so the maintenance check below runs.
            configLoaded = true
            // Sync shared flag
            SplashScreenState.configLoaded = true
            // Kick off background splash image download only when URL actually changed
            val url = splashUrl
            // Because splashUrl only changes when the cache was empty, this enqueue fires only in
            // that case. Example: cached null and config "x" means a prefetch of "x". Cached "a"
            // and config "b" means splashUrl stays "a" and nothing is enqueued.
            if (url != null && url != cachedSplashUrl) {
                app.getImageLoader().enqueue(
                    ImageRequest.Builder(context)
                        .data(url)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .build()
                )
            }
            if (cfg != null) {
                // Stores the config values so a later launch's cachedSplashUrl can pick them up.
                SplashCacheManager.update(cfg.splashImageUrl, cfg.splashDurationMs, cfg.version)
            }
            // apply site language tag if provided
            cfg?.siteLanguage?.let { LanguageManager.setSiteLanguageTag(it) }
            // A null config counts both flags as false.
            GrayscaleManager.update(cfg?.grayscaleEnabled == true, cfg?.grayscaleAuto == true)
            // write ICP info cache once
            if (cfg?.icpFiling != null) {
                // A missing public security filing is passed as empty strings. showFiling is true
                // unless the config sets it explicitly to false, so null also shows it.
                IcpManager.writeOnce(
                    icpNumber = cfg.icpFiling.number,
                    icpUrl = cfg.icpFiling.url,
                    psNumber = cfg.publicSecurityFiling?.number ?: "",
                    psUrl = cfg.publicSecurityFiling?.url ?: "",
                    showFiling = cfg.showFiling != false
                )
            }
            // Returns before the loop, so onTimeout is never called and the maintenance overlay
            // stays.
            if (cfg?.allowEntry == false) return@launch
            // Wait for content to be ready before navigating, but with a hard max cap
            val startTime = System.currentTimeMillis()
            val minSplashMs = 800L   // minimum splash display time
            val maxWaitMs = 8000L    // absolute max wait (content may be offline)
            while (true) {
                val st = homeVm.state.value
                // Content counts as ready once loading has stopped and there is something to show:
                // posts, an error, or an offline state.
                val contentReady = !st.isLoading && (st.posts.isNotEmpty() || st.error != null || st.isOffline)
                val splashReady = splashUrl == null || imageReady
                val elapsed = System.currentTimeMillis() - startTime
                // Example: content and image ready at 300 ms still wait until 800 ms. If they
                // never become ready, the screen leaves at 8000 ms anyway.
                if ((contentReady && splashReady && elapsed >= minSplashMs) || elapsed >= maxWaitMs) {
                    onTimeout()
                    return@launch
                }
                delay(50)
            }
        }
    }

    // 维护模式：allowEntry = false 时显示覆盖页
    if (configLoaded) {
        // Reads the repository's own state rather than the cfg local to the coroutine, which is
        // not visible here.
        val cfg = app.cloudConfigRepository.state.value
        if (cfg != null && !cfg.allowEntry) {
            val maintenanceMsg = cfg.maintenanceMessage ?: "系统维护中，请稍后再试"
            // Render a blocked overlay; onTimeout is never called because allowEntry=false prevents auto-exit
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = Icons.Filled.Build,
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = "",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = maintenanceMsg,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }
            // Returning here skips the splash Box entirely.
            return
        }
    }

    // 开屏：开屏图或文字 + 底部细环形进度
    Box(
        modifier = Modifier
            .fillMaxSize()
                    .background(MaterialTheme.colorScheme.surface),
        contentAlignment = Alignment.Center
    ) {
        // Without a URL, splashReady is already true, so navigation depends only on content and
        // the minimum time.
        if (splashUrl != null) {
            // Both success and error set imageReady, so a failed image load does not hold the
            // splash until the 8000 ms cap.
            AsyncImage(
                model = splashUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                onSuccess = { imageReady = true },
                onError = { imageReady = true }, // proceed even on failure
                contentScale = ContentScale.Fit
            )
        } else {
            Text(
                text = "",
                color = MaterialTheme.colorScheme.primary,
                fontSize = 32.sp,
                fontWeight = FontWeight.SemiBold
            )
            // Aligned to the bottom of the Box and lifted 64 dp, so it sits below the centered
            // text.
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 64.dp)
                    .size(28.dp),
                color = MaterialTheme.colorScheme.primary,
                strokeWidth = 3.dp
            )
        }
    }
}
