/*
 * The consent banner from the start: MainActivity, pointed at the stand-in server, shows the first
 * layer; its buttons store the answer on the device and close it; the CCPA toggle steers OK; "more"
 * opens the second layer; settings served under another id are answered once; destroying the
 * activity releases the banner.
 */
package consent

import app.consent.settings.LinkType
import app.consent.settings.UserInteraction
import banner.BannerManager
import consent.BannerTestSupport.bannerRoot
import consent.BannerTestSupport.bannerTexts
import consent.BannerTestSupport.click
import consent.BannerTestSupport.idle
import consent.BannerTestSupport.idleUntil
import consent.BannerTestSupport.start
import consent.BannerTestSupport.startWithSettings
import consent.BannerTestSupport.views
import com.usercentrics.sdk.ui.components.UCToggle
import location.Global
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.io.File

/**
 * Runs under Robolectric and drives the app's consent banner the way a user would. Each test
 * starts the app against the rule's server through the BannerTestSupport helpers and clicks the
 * banner by its visible texts. It then checks four things: whether BannerManager still holds a
 * banner, what ConsentStorage reads back from the application, the last event recorded by
 * Global.tracker, and how many requests the server got for each path. A second start in the same
 * test shows what the stored answer changes: no banner, and no second fetch of the translations.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentBannerTest {
    /**
     * JUnit makes a new test instance, and so a new rule, for each test method. The server taken
     * from it on the next line is therefore the one that test's starts talk to.
     */
    @get:Rule
    val banner = BannerTestRule()
    private val server = banner.server
    /**
     * A getter, not a stored value, so each read builds a new ConsentStorage over the application
     * and sees whatever the last click stored.
     */
    private val storage get() = ConsentStorage(RuntimeEnvironment.getApplication())

    @Test
    fun firstLayerShowsTheSettingsTitleMessageLinksAndButtons() {
        start(server)
        val texts = bannerTexts()
        // The assertion message prints every text found, so a failure shows what the first layer
        // held instead.
        for (text in listOf("Privacy Settings", "Privacy Policy", "Imprint", "Deny all", "Accept all", "More")) {
            assertTrue("$text in $texts", text in texts)
        }
        // Checked by prefix, so only the message's opening sentence is fixed here.
        assertTrue(texts.any { it.startsWith("We use services to run and improve this app.") })
    }

    @Test
    fun acceptAllStoresTheChoiceClosesAndStaysClosedOnTheNextStart() {
        start(server)
        click("Accept all")
        assertNull(BannerManager.current)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // All four services end up true, and the interaction is recorded as ACCEPT_ALL.
        assertEquals(mapOf("svc-login" to true, "svc-stats" to true, "svc-crash" to true, "svc-ads" to true), storage.decisions())
        assertEquals(UserInteraction.ACCEPT_ALL, storage.interaction())

        // With an answer stored, the second start does not wait for a banner. The translation
        // count staying at 1 means the texts were fetched only for the first start.
        start(server, waitForBanner = false)
        assertNull(BannerManager.current)
        assertEquals(1, server.received("/consent/translations").size)
    }

    @Test
    fun denyAllStoresOnlyTheEssentialServicesAndCloses() {
        start(server)
        click("Deny all")
        assertNull(BannerManager.current)
        // Only svc-login stays true, the one service this test expects to survive a denial.
        assertEquals(mapOf("svc-login" to true, "svc-stats" to false, "svc-crash" to false, "svc-ads" to false), storage.decisions())
        assertEquals(UserInteraction.DENY_ALL, storage.interaction())
    }

    @Test
    fun ccpaToggleTurnsOkIntoDenyAll() {
        startWithSettings(server, "ccpa")
        assertTrue("Do not sell my personal information" in bannerTexts())
        // single() fails unless the CCPA layer holds exactly one toggle.
        views(bannerRoot()).filterIsInstance<UCToggle>().single().performClick()
        click("OK")
        assertEquals(UserInteraction.DENY_ALL, storage.interaction())
        assertEquals(false, storage.decisions()["svc-ads"])
        // Switching the toggle on is the last event tracked before OK is recorded.
        assertEquals(LinkType.CCPA_TOGGLES_ON, Global.tracker.events.last())
    }

    @Test
    fun okWithoutTheCcpaToggleAcceptsAll() {
        startWithSettings(server, "ccpa")
        click("OK")
        assertEquals(UserInteraction.ACCEPT_ALL, storage.interaction())
        assertEquals(true, storage.decisions()["svc-ads"])
    }

    @Test
    fun moreOpensTheSecondLayer() {
        start(server)
        click("More")
        val texts = bannerTexts()
        for (text in listOf("Categories", "Essential", "Analytics", "Marketing", "Save")) {
            assertTrue("$text in $texts", text in texts)
        }
        assertNotNull(BannerManager.current)
        assertEquals(LinkType.MORE_INFORMATION_LINK, Global.tracker.events.last())
    }

    @Test
    fun settingsServedUnderAnotherIdAreAnsweredOnceAndTheBannerStaysAwayOnTheNextStart() {
        // Serves the default settings file under the id "renamed". The path is relative, so it
        // resolves against the test's working directory.
        server.handle("/consent/settings/renamed") { StubServer.Response(200, File("stubs/server/data/consent/settings/default.json").readBytes()) }
        startWithSettings(server, "renamed")
        click("Accept all")
        startWithSettings(server, "renamed", waitForBanner = false)
        // Waits until the second start's settings request has arrived. The extra idle lets work
        // started by that response finish before the banner is checked.
        idleUntil { server.received("/consent/settings/renamed").size >= 2 }
        idle()
        assertNull(BannerManager.current)
        assertEquals(1, server.received("/consent/translations").size)
    }

    @Test
    fun destroyingTheActivityReleasesTheBanner() {
        // start returns the activity controller, which the lifecycle calls below need.
        val controller = start(server)
        // Kept before the activity is destroyed, because BannerManager.current is expected to be
        // null afterwards.
        val banner = BannerManager.current!!
        controller.pause().stop().destroy()
        idle()
        assertNull(BannerManager.current)
        assertFalse(banner.isShowing())
    }
}
