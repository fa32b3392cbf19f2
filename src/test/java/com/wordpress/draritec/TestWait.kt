package com.wordpress.draritec

import android.os.Looper
import androidx.compose.ui.test.performClick
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds, for work that crosses to the IO threads and back. */
fun waitOnMain(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > end) fail("condition not met in ${timeoutMs}ms")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Closes the stub's popup announcement when it shows; a popup closed once stays closed, even across tests. */
fun androidx.compose.ui.test.junit4.ComposeTestRule.closePopupIfShown() {
    val close = onAllNodes(androidx.compose.ui.test.hasText("我知道了"))
    if (close.fetchSemanticsNodes().isNotEmpty()) close[0].performClick()
}

/** Waits until some node shows [text] (as part of its text). */
fun androidx.compose.ui.test.junit4.ComposeTestRule.waitForText(text: String, timeoutMs: Long = 20_000) =
    waitUntil(timeoutMs) { onAllNodes(androidx.compose.ui.test.hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

/** The first WebView in [view]'s tree, for the HTML the screen handed to it. */
fun findWebView(view: android.view.View): android.webkit.WebView? = view as? android.webkit.WebView
    ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }
