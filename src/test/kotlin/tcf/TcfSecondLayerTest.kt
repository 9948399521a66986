/*
 * The TCF second layer: the model built from a small vendor list (English and German) with the
 * ad-tech providers, the legal-basis texts and consent-or-pay restrictions, all fetched from the
 * stand-in server; and from the start, the banner's purposes and vendors tabs showing that list.
 */
package tcf

import app.consent.ConsentContentLoader
import app.consent.model.ConsentTexts
import consent.BannerTestRule
import consent.BannerTestSupport.bannerTexts
import consent.BannerTestSupport.click
import consent.BannerTestSupport.startWithSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TcfSecondLayerTest {
    @get:Rule
    val banner = BannerTestRule()
    private val server = banner.server

    private fun layer(language: String): ConsentTexts {
        val loader = ConsentContentLoader(server.url)
        return loader.content(loader.loadSettings("tcf"), loader.loadLabels(language), language, emptyMap()).settings().secondLayerContent()
    }

    @Test
    fun theTcfModelIsBuiltFromASmallVendorList() {
        val english = layer("en")
        val (purposesTab, vendorsTab) = english.tabs()
        assertEquals(listOf("Purposes", "Special purposes", "Features", "Special features", "Other purposes"), purposesTab.content().groups().map { it.title() })
        val purposes = purposesTab.content().groups()[0].items()
        assertEquals(listOf("tcf-purpose-1", "tcf-purpose-2", "tcf-purpose-3"), purposes.map { it.id })
        val vendors = vendorsTab.content().groups()
        assertEquals(listOf("Alpha Ads Vendor", "Sample Measurement Vendor"), vendors[0].items().map { it.title })
        assertEquals("\u202bTCF vendors\u202c \u202a(2)\u202c", vendors[0].title())
        assertEquals(listOf("Sample Ad Tech Provider", "Vendors not in the list"), vendors[2].items().map { it.title })
        assertEquals("tcf-controller-1", vendors[2].footerLink()!!.value())
        assertEquals(listOf("de", "en"), english.headerSettings().languages)
        assertEquals(1, server.received("/tcf/tcfac/acp.json").size)
        val german = layer("de").tabs()[0].content().groups()[0].items()
        assertEquals("Begrenzte Daten zur Auswahl der Werbung verwenden", german[1].title)
        assertEquals(1, server.received("/tcf/gvl/v3/de.json").size)
    }

    @Test
    fun consentOrPayRestrictsEveryPurposeNotMarkedFlexible() {
        val groups = layer("en").tabs()[0].content().groups()
        val (storage, ads, measure) = groups[0].items()
        for (restricted in listOf(storage, measure, groups[3].items().single())) {
            assertEquals("Not offered: the publisher restricts this purpose.", restricted.description)
            assertTrue(restricted.disabled)
        }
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
        assertEquals(1, server.received("/tcf/gvl/v3/en.json").size)
    }
}
