package com.gartevia.chat

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command, not a test: starts the app, lets start-up settle, prints the texts
 * on the screen and writes target/start/home.png with every window drawn (the purchase dialog is
 * its own window). It asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class StartApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val scenario = launchApp()
        runCatching { rule.waitUntil(20_000) { rule.hasText(text(R.string.chat_page_quota_hint, 3)) } }
        runCatching { rule.waitUntil(10_000) { rule.hasText(text(R.string.purchase_unlock)) } }
        rule.waitForIdle()
        val all = SemanticsMatcher("any node") { true }
        println("Texts on the screen:")
        for (node in rule.onAllNodes(all, useUnmergedTree = true).fetchSemanticsNodes()) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  ${it.text}") }
        }
        scenario.onActivity {
            // Each window side by side: the activity's, then the purchase dialog's, which covers it.
            val windows = WindowManagerGlobal.getInstance().windowViews
            val bitmap = Bitmap.createBitmap(
                windows.sumOf { it.width }, windows.maxOf { it.height }, Bitmap.Config.ARGB_8888,
            )
            val canvas = Canvas(bitmap)
            for (view in windows) {
                view.draw(canvas)
                canvas.translate(view.width.toFloat(), 0f)
            }
            val file = File("target/start/home.png").apply { parentFile.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        }
    }
}
