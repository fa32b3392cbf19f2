package com.wordpress.draritec

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The README's start command (not part of the test suite): starts the stand-in WordPress site,
 * points the app's test site at it, opens MainActivity the way Android does, waits through the
 * splash to the home list and prints the texts on screen. With -Drobolectric.graphicsMode=NATIVE
 * (x86 only: Robolectric's native graphics library is built for x86) it also saves target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    private val stub = StubSiteRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    fun start() {
        println("Stub WordPress site: ${stub.site.baseUrl}")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitUntil(30_000) { compose.onAllNodesWithText("年终总结草稿").fetchSemanticsNodes().isNotEmpty() }
            compose.waitForIdle()
            println("=== Screen texts ===")
            compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { printTexts(it, 0) }
            if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
                // Robolectric's clock moves only when told: let the images load
                repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100) }
                compose.waitForIdle()
                scenario.onActivity { activity ->
                    val view = activity.window.decorView
                    val bitmap = android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888)
                    // the first draw starts the images' crossfade, which ends once the clock has moved on
                    view.draw(android.graphics.Canvas(bitmap))
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                    view.draw(android.graphics.Canvas(bitmap))
                    File("target/start.png").outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
                    println("Saved target/start.png")
                }
            }
        }
    }

    private fun printTexts(node: SemanticsNode, depth: Int) {
        val texts = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }
        if (texts.isNotEmpty()) println("  ".repeat(depth.coerceAtMost(12)) + texts.joinToString(" | "))
        node.children.forEach { printTexts(it, depth + 1) }
    }
}
