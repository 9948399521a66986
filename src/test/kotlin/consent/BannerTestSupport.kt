/*
 * Drives the consent banner in tests: starts MainActivity (pointed at the stand-in server or not),
 * waits for the banner's dialog, reads its texts, taps its views and switches its toggles.
 */
package consent

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.MainActivity
import app.consent.ConsentBanner
import app.consent.settings.UserResponse
import banner.BannerManager
import com.usercentrics.sdk.ui.components.UCToggle
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.time.Duration

object BannerTestSupport {
    /** Starts MainActivity; without a server (the resource's blank default) it shows no banner of its own. */
    fun start(server: StubServer, waitForBanner: Boolean = true, withServer: Boolean = true): ActivityController<MainActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        if (withServer) intent.putExtra("server_url", server.url)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        if (waitForBanner) awaitBanner() else repeat(10) { idle() }
        return controller
    }

    /** Starts MainActivity without a banner of its own, then shows the banner of [settingsId] as the start does. */
    fun startWithSettings(server: StubServer, settingsId: String, waitForBanner: Boolean = true, onResponse: (UserResponse?) -> Unit = {}) {
        val activity = start(server, waitForBanner = false, withServer = false).get()
        ConsentBanner.showIfNeeded(activity, server.url, settingsId, onResponse = onResponse)
        if (waitForBanner) awaitBanner()
    }

    fun awaitBanner() {
        idleUntil { BannerManager.current?.isShowing() == true }
        assertTrue("banner shown", BannerManager.current?.isShowing() == true)
        idle()
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        Thread.sleep(30)
    }

    /** Idles while the server and the banner's loads work, until [done] holds or ten seconds pass. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) idle()
    }

    fun bannerRoot(): View = ShadowDialog.getLatestDialog().window!!.decorView

    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    fun bannerTexts(): List<String> =
        views(bannerRoot()).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }

    /** Switches the toggle of the item titled [title]. */
    fun toggle(title: String) {
        views(bannerRoot()).filterIsInstance<UCToggle>().single { it.contentDescription == title }.performClick()
    }

    fun click(text: String) {
        val view = views(bannerRoot()).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }
        // A link's text sits in a row that takes the tap.
        (if (view.hasOnClickListeners()) view else view.parent as View).performClick()
        idle()
        idle()
    }
}

/** A banner test's stand-in server, stopped after the test, and no banner left from the test before. */
class BannerTestRule(val server: StubServer = StubServer().start()) : ExternalResource() {
    override fun before() = BannerManager.reset()

    override fun after() = server.stop()
}
