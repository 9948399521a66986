/*
 * The GPP sections from the start with US (CCPA) settings: section 7 (13 in Florida) holds the
 * user's opt-out and, with MSPA on, a covered transaction whatever the MSPA mode; outside the US
 * the GPP string is cleared, and a move between Florida and another state carries the opt-outs
 * over. Checked on the stored GPP string.
 */
package consent

import android.content.Context
import app.consent.gpp.GppInstance
import com.iab.gpp.encoder.GppModel
import com.usercentrics.sdk.ui.components.UCToggle
import consent.BannerTestSupport.bannerRoot
import consent.BannerTestSupport.click
import consent.BannerTestSupport.idleUntil
import consent.BannerTestSupport.startWithSettings
import consent.BannerTestSupport.views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer
import java.io.File

/**
 * Runs the CCPA banner under Robolectric with a location the test controls, then decodes the
 * stored GPP string with the IAB GppModel. The rule's server answers /consent/location from the
 * location field at request time, so setting that field before a start stands for the user's
 * country and region. After the user answers, the tests check which section ids the string holds
 * and the values of their fields. restart starts again without a banner and polls until a check on
 * the stored string passes, which is how a move between states or countries is followed.
 */
@RunWith(RobolectricTestRunner::class)
class GppSectionsTest {
    /**
     * Read by the server's location handler on every request. For example, "US-FL" is answered as
     * countryCode "US" and regionCode "US-FL", while "DE" gives "DE" for both.
     */
    private var location = "US-CA"
    @get:Rule
    val banner = BannerTestRule(StubServer().start().handle("/consent/location") {
        val country = if (location.startsWith("US")) "US" else location
        StubServer.Response(200, """{"countryCode":"$country","regionCode":"$location"}""")
    })
    private val server = banner.server

    @Test
    fun usSettingsStoreSectionSevenWithTheUsersOptOut() {
        showCcpaBanner()
        views(bannerRoot()).filterIsInstance<UCToggle>().single().performClick()
        click("OK")
        val model = GppModel(gppString())
        assertEquals(listOf(7), model.sectionIds)
        // In the GPP US sections 1 means opted out and 2 means not opted out. Switching the toggle
        // before OK therefore yields 1 here.
        assertEquals(1, model.getFieldValue(7, "SaleOptOut"))
        assertEquals(1, model.getFieldValue(7, "SharingOptOut"))
        assertEquals(1, model.getFieldValue(7, "MspaCoveredTransaction"))
    }

    @Test
    fun mspaWithoutAModeStillMarksTheTransactionCovered() {
        // Swaps the quoted OPT_OUT_OPTION token for NOT_APPLICABLE in the CCPA settings JSON and
        // serves the result under a new id. The same text under the old id is left as it was.
        val settings = File("stubs/server/data/consent/settings/ccpa.json").readText().replace("\"OPT_OUT_OPTION\"", "\"NOT_APPLICABLE\"")
        server.handle("/consent/settings/ccpa-na") { StubServer.Response(200, settings) }
        startWithSettings(server, "ccpa-na")
        click("OK")
        val model = GppModel(gppString())
        assertEquals(1, model.getFieldValue(7, "MspaCoveredTransaction"))
        // In the GPP US sections 0 means not applicable. The covered-transaction flag above still
        // reads 1.
        assertEquals(0, model.getFieldValue(7, "MspaOptOutOptionMode"))
    }

    @Test
    fun floridaUsesSectionThirteen() {
        location = "US-FL"
        showCcpaBanner()
        click("OK")
        val model = GppModel(gppString())
        assertEquals(listOf(13), model.sectionIds)
        // Without the toggle the Florida answer is 2, not opted out.
        assertEquals(2, model.getFieldValue(13, "SaleOptOut"))
    }

    @Test
    fun outsideTheUsTheGppStringIsCleared() {
        showCcpaBanner()
        click("OK")
        GppModel(gppString())
        // From the next start on, the handler answers "DE" as both country and region.
        location = "DE"
        restart { gppString() == null }
        assertNull(gppString())
    }

    @Test
    fun movingFromFloridaToAnotherStateCarriesTheOptOutsOver() {
        location = "US-FL"
        showCcpaBanner()
        views(bannerRoot()).filterIsInstance<UCToggle>().single().performClick()
        click("OK")
        // Confirms the opt-out sits in section 13 before the move, so the values read later must
        // have come from there.
        assertEquals(1, GppModel(gppString()).getFieldValue(13, "SaleOptOut"))
        location = "US-TX"
        // Polls until the stored string has been rewritten to hold only section 7.
        restart { gppString()?.let { GppModel(it).sectionIds } == listOf(7) }
        val model = GppModel(gppString())
        assertEquals(listOf(7), model.sectionIds)
        assertEquals(1, model.getFieldValue(7, "SaleOptOut"))
        assertEquals(1, model.getFieldValue(7, "SharingOptOut"))
        // Only the single toggle was switched, yet all three opt-outs read 1 after the move.
        assertEquals(1, model.getFieldValue(7, "TargetedAdvertisingOptOut"))
    }

    private fun showCcpaBanner() {
        startWithSettings(server, "ccpa")
    }

    /** A new start with the answer stored: no banner, the GPP sections are set up again. */
    private fun restart(done: () -> Boolean) {
        startWithSettings(server, "ccpa", waitForBanner = false)
        idleUntil(done)
    }

    /**
     * Reads the app's default preferences file, named after the package name with "_preferences".
     * Returns null when the key was never written or has been removed.
     */
    private fun gppString(): String? {
        val context = RuntimeEnvironment.getApplication()
        return context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            .getString(GppInstance.KEY_GPP_STRING, null)
    }
}
