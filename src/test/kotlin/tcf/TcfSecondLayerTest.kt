/*
 * The TCF second layer: the model built from a small vendor list (English and German) with the
 * ad-tech providers, the legal-basis texts and consent-or-pay restrictions, all fetched from the
 * stand-in server; and from the start, the banner's purposes and vendors tabs showing that list,
 * and a vendor's and a purpose's choice saved, listed in the answer and shown again; a service's
 * storage URL made absolute on the consent server.
 */
package tcf

import app.consent.ConsentContentLoader
import app.consent.model.ConsentTexts
import app.consent.settings.UserResponse
import consent.BannerTestRule
import consent.BannerTestSupport.bannerTexts
import consent.BannerTestSupport.click
import consent.BannerTestSupport.startWithSettings
import consent.BannerTestSupport.toggle
import consent.ConsentStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TcfSecondLayerTest {
    @get:Rule
    val banner = BannerTestRule()
    /**
     * The server's URL is used both by the loader and when building the expected storage URL.
     */
    private val server = banner.server

    /** The TCF layer as the banner opens it, with the decisions stored. */
    private fun layer(language: String, decisions: Map<String, Boolean> = emptyMap()): ConsentTexts {
        // A new loader is made on each call, so every layer is built from fresh fetches. The
        // stored decisions set each item's consent.
        val loader = ConsentContentLoader(server.url)
        return loader.content(loader.loadSettings("tcf"), loader.loadLabels(language), language, decisions).settings().secondLayerContent()
    }

    @Test
    fun theTcfModelIsBuiltFromASmallVendorList() {
        val english = layer("en")
        // The first tab holds the purposes and the second the vendors.
        val (purposesTab, vendorsTab) = english.tabs()
        assertEquals(listOf("Purposes", "Special purposes", "Features", "Special features", "Other purposes"), purposesTab.content().groups().map { it.title() })
        val purposes = purposesTab.content().groups()[0].items()
        assertEquals(listOf("tcf-purpose-1", "tcf-purpose-2", "tcf-purpose-3"), purposes.map { it.id })
        val vendors = vendorsTab.content().groups()
        assertEquals(listOf("Alpha Ads Vendor", "Sample Measurement Vendor"), vendors[0].items().map { it.title })
        // The title is wrapped in Unicode bidi controls: right-to-left embedding around the text
        // and left-to-right embedding around the count, each closed by a pop. The count of 2
        // matches the two listed vendors.
        assertEquals("\u202bTCF vendors\u202c \u202a(2)\u202c", vendors[0].title())
        // The third vendor group lists the ad-tech provider and an entry for vendors not in the
        // list; its footer link carries the controller id.
        assertEquals(listOf("Sample Ad Tech Provider", "Vendors not in the list"), vendors[2].items().map { it.title })
        assertEquals("tcf-controller-1", vendors[2].footerLink()!!.value())
        assertEquals(listOf("de", "en"), english.headerSettings().languages)
        // The consent-or-pay file is fetched once while the English layer is built.
        assertEquals(1, server.received("/tcf/tcfac/acp.json").size)
        val german = layer("de").tabs()[0].content().groups()[0].items()
        assertEquals("Begrenzte Daten zur Auswahl der Werbung verwenden", german[1].title)
        assertEquals(1, server.received("/tcf/gvl/v3/de.json").size)
    }

    @Test
    fun aServicesStorageUrlGivenRelativeToTheConsentServerPointsAtIt() {
        val service = layer("en").tabs()[1].content().groups()[1].items().single()
        // trimEnd('/') keeps a server URL that ends in a slash from giving a double slash before
        // "consent".
        assertEquals("${server.url.trimEnd('/')}/consent/storage/usage-statistics.json", service.details!!.storageInformation!!.url)
    }

    @Test
    fun consentOrPayRestrictsEveryPurposeNotMarkedFlexible() {
        val groups = layer("en").tabs()[0].content().groups()
        val (storage, ads, measure) = groups[0].items()
        // Storage, measurement and the single special feature (group 3, in the order checked
        // above) lose their own description and are disabled.
        for (restricted in listOf(storage, measure, groups[3].items().single())) {
            assertEquals("Not offered: the publisher restricts this purpose.", restricted.description)
            assertTrue(restricted.disabled)
        }
        // The purpose not restricted stays enabled and keeps its own description.
        assertEquals(false, ads.disabled)
        assertEquals("Ads may be chosen from limited data.", ads.description)
    }

    @Test
    fun withTcfSettingsThePurposesAndVendorsTabsShowTheVendorListFetchedFromTheServer() {
        startWithSettings(server, "tcf")
        click("More")
        assertTrue(bannerTexts().containsAll(listOf("Purposes", "Use limited data to select advertising", "Ensure security and fix errors")))
        click("Vendors")
        assertTrue(bannerTexts().containsAll(listOf("Alpha Ads Vendor", "Sample Measurement Vendor", "Sample Ad Tech Provider")))
        // The English list is fetched only once, although both tabs were shown.
        assertEquals(1, server.received("/tcf/gvl/v3/en.json").size)
    }

    @Test
    fun aVendorAndAPurposeChosenOnTheTcfLayerAreSavedListedInTheAnswerAndShownAgain() {
        var response: UserResponse? = null
        // The callback keeps the answer given on Save.
        startWithSettings(server, "tcf") { response = it }
        click("More")
        toggle("Use limited data to select advertising")
        click("Vendors")
        toggle("Alpha Ads Vendor")
        click("Save")
        val decisions = ConsentStorage(RuntimeEnvironment.getApplication()).decisions()
        // Only the toggled purpose and the vendor keys are compared; the toggled vendor is stored
        // as true and the untouched one as false.
        assertEquals(mapOf("tcf-purpose-2" to true, "tcf-vendor-12" to true, "tcf-vendor-11" to false),
            decisions.filterKeys { it == "tcf-purpose-2" || it.startsWith("tcf-vendor-") })
        val answered = response!!.consents.associate { it.name to it.status }
        assertEquals(true, answered["Use limited data to select advertising"])
        assertEquals(true, answered["Alpha Ads Vendor"])
        assertEquals(false, answered["Sample Measurement Vendor"])
        // Rebuilt from the stored decisions, the layer shows the same choices again.
        val (purposesTab, vendorsTab) = layer("en", decisions).tabs()
        assertEquals(listOf(false, true, false), purposesTab.content().groups()[0].items().map { it.consent })
        assertEquals(listOf(true, false), vendorsTab.content().groups()[0].items().map { it.consent })
    }
}
