/*
 * The second layer opened with "more": a category's toggle and "save" store exactly that
 * selection; a service's card shows its details and its storage button opens the storage dialog
 * with the items fetched from the stand-in server; switching the language reloads the texts; the
 * legal links show and open.
 */
package consent

import app.consent.settings.LinkType
import app.consent.settings.UserInteraction
import consent.BannerTestSupport.bannerRoot
import consent.BannerTestSupport.bannerTexts
import consent.BannerTestSupport.click
import consent.BannerTestSupport.idleUntil
import consent.BannerTestSupport.start
import consent.BannerTestSupport.toggle
import consent.BannerTestSupport.views
import location.Global
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.storage.StorageView

/**
 * Tests the second layer under Robolectric. Each test starts the app against the rule's server and
 * opens the layer by clicking "More", then acts on it by clicking visible texts. The checks cover
 * what ConsentStorage holds, the intent the activity started, the last tracked event, how many
 * requests the server received, and the storage view built from the fetched items.
 */
@RunWith(RobolectricTestRunner::class)
class SecondLayerTest {
    @get:Rule
    val banner = BannerTestRule()
    private val server = banner.server

    @Test
    fun togglingACategoryAndSavingStoresExactlyThatSelection() {
        start(server)
        click("More")
        toggle("Analytics")
        click("Save")
        val storage = ConsentStorage(RuntimeEnvironment.getApplication())
        // After toggling only Analytics, svc-stats and svc-crash are on and svc-ads stays off. A
        // save from this layer is recorded as GRANULAR rather than ACCEPT_ALL or DENY_ALL.
        assertEquals(mapOf("svc-login" to true, "svc-stats" to true, "svc-crash" to true, "svc-ads" to false), storage.decisions())
        assertEquals(UserInteraction.GRANULAR, storage.interaction())
    }

    @Test
    fun theLegalLinksShowAndATapOpensOne() {
        // The activity itself is needed so that shadowOf can read the intent it starts when a link
        // is tapped.
        val activity = start(server).get()
        click("More")
        assertTrue(bannerTexts().containsAll(listOf("Categories", "Privacy Policy", "Imprint")))
        click("Imprint")
        // The tap starts an activity whose intent data is the imprint address from the settings.
        assertEquals("https://example.org/imprint", shadowOf(activity).nextStartedActivity.dataString)
        assertEquals(LinkType.IMPRINT_LINK, Global.tracker.events.last())
    }

    @Test
    fun switchingTheLanguageReloadsTheTexts() {
        start(server)
        click("More")
        click("de")
        // The new texts arrive only after the German translations have been fetched, so the test
        // polls instead of asserting at once.
        idleUntil { "Kategorien" in bannerTexts() }
        val texts = bannerTexts()
        for (text in listOf("Kategorien", "Statistik", "Alle akzeptieren", "Speichern")) {
            assertTrue("$text in $texts", text in texts)
        }
        // Exactly one request for the German translations.
        assertEquals(1, server.received("/consent/translations/de").size)
    }

    @Test
    fun aServicesCardShowsItsDetailsAndItsStorageButtonOpensTheStorageDialog() {
        start(server)
        click("More")
        click("Usage Statistics")
        val texts = bannerTexts()
        for (text in listOf("Kept for 14 days.", "Withdraw in the app's privacy settings.", "Cloud Host", "visit_count: Visits (14 days)")) {
            assertTrue("$text in $texts", text in texts)
        }
        click("Show stored items")
        // Searches again on every call because the storage view appears only after the click is
        // handled. singleOrNull gives null until then, and also if more than one exists.
        val storage = { views(bannerRoot()).filterIsInstance<StorageView>().singleOrNull() }
        // The adapter is set once the stored items have been fetched, which is the point at which
        // the list can be counted.
        idleUntil { storage()?.list?.adapter != null }
        assertEquals(2, storage()!!.list.adapter!!.itemCount)
        assertTrue("Storage information" in bannerTexts())
        // The storage items file is fetched once for the opened card.
        assertEquals(1, server.received("/consent/storage/usage-statistics.json").size)
    }
}
