/*
 * The README's start command (mvn -B test -Dtest=Start): Robolectric is the Android host. It
 * starts the stand-in server, launches MainActivity with the server's address, runs its main
 * looper for a few seconds, prints what the screen shows (views and Compose semantics) and writes
 * a screenshot to target/start.png.
 */
package app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer

/**
 * NATIVE graphics makes drawing produce real pixels, which the screenshot needs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        // Started first so its URL exists for the intent.
        val server = StubServer().start()
        println("=== stand-in server: ${server.url}")
        // The server's address goes in as the server_url extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("server_url", server.url)
        // setup() takes the activity through create, start and resume and makes it visible.
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = controller.get()
        // Defaults to 5 seconds; -Dstart.seconds changes it.
        runLooper(seconds = System.getProperty("start.seconds", "5").toLong())
        println("=== screen of ${activity.javaClass.name}")
        print(screenText(activity))
        // -Dstart.screenshot changes the output path.
        val file = File(System.getProperty("start.screenshot", "target/start.png"))
        // Creates the parent directory so writing the file does not fail on a fresh checkout.
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect.
        screenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
        println("=== screenshot: ${file.absolutePath}")
        // The activity is taken down through its lifecycle before the server stops.
        controller.pause().stop().destroy()
        server.stop()
    }

    companion object {
        /** Runs the main looper in small steps while background threads (network) make progress. */
        fun runLooper(seconds: Long) {
            // Measured on the wall clock, not the looper's clock.
            val end = System.currentTimeMillis() + seconds * 1000
            while (System.currentTimeMillis() < end) {
                // Each pass advances the main looper 100 ms and runs what is due, then sleeps 50
                // ms of real time for background threads. With 5 seconds this gives at most about
                // 100 passes, so the looper's clock can run ahead of real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
        }

        /** The views of every window of the activity, with the texts and the Compose semantics they hold. */
        fun screenText(activity: Activity): String {
            val out = StringBuilder()
            // A node is printed only if it has a text, a description or a tag, but its children
            // are always visited, one level deeper.
            fun semantics(node: SemanticsNode, depth: Int) {
                val parts = listOfNotNull(
                    node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }?.let { "text=\"$it\"" },
                    node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString()?.let { "desc=\"$it\"" },
                    node.config.getOrNull(SemanticsProperties.TestTag)?.let { "tag=$it" },
                )
                if (parts.isNotEmpty()) out.append("  ".repeat(depth)).append("compose ").append(parts.joinToString(" ")).append('\n')
                node.children.forEach { semantics(it, depth + 1) }
            }
            fun walk(view: View, depth: Int) {
                // INVISIBLE and GONE views are skipped with their whole subtree.
                if (view.visibility != View.VISIBLE) return
                out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
                if (view is TextView) out.append(" \"").append(view.text).append('"')
                view.tag?.let { out.append(" tag=").append(it) }
                out.append('\n')
                // A Compose root prints its unmerged semantics tree under itself, so each child
                // node shows up on its own.
                if (view is ViewRootForTest) semantics(view.semanticsOwner.unmergedRootSemanticsNode, depth + 1)
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
            }
            rootViews(activity).forEach { walk(it, 0) }
            return out.toString()
        }

        /** The activity's window and the windows above it (dialogs, popups), as the window manager holds them. */
        fun rootViews(activity: Activity): List<View> {
            // Reads the window manager's private list of attached root views by reflection, which
            // includes dialog and popup windows.
            val global = Class.forName("android.view.WindowManagerGlobal")
            val instance = global.getMethod("getInstance").invoke(null)
            @Suppress("UNCHECKED_CAST")
            val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
            // Falls back to the activity's own window when the list is empty.
            return views.ifEmpty { listOf(activity.window.decorView) }
        }

        fun screenshot(activity: Activity): Bitmap {
            val decor = activity.window.decorView
            // Bitmap.createBitmap rejects a zero width or height, so a decor view that is not laid
            // out still yields a 1×1 image.
            val width = decor.width.coerceAtLeast(1)
            val height = decor.height.coerceAtLeast(1)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // White ground, so uncovered areas do not come out transparent.
            canvas.drawColor(Color.WHITE)
            for (view in rootViews(activity)) {
                // Each root view is drawn at its place on screen, so dialogs land where they
                // appear; save and restore keep the offsets from adding up.
                val location = IntArray(2).also { view.getLocationOnScreen(it) }
                canvas.save()
                canvas.translate(location[0].toFloat(), location[1].toFloat())
                view.draw(canvas)
                canvas.restore()
            }
            return bitmap
        }
    }
}
