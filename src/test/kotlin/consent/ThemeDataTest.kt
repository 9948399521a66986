/*
 * ThemeData.create: the theme from the customization alone, with the app's style overrides, and
 * with colour strings that don't parse.
 */
package consent

import android.graphics.Color
import app.consent.model.ButtonStyle
import app.consent.model.ComponentStyle
import app.consent.model.CustomizationModel
import app.consent.model.CustomizationToggle
import app.theme.ThemeData
import com.usercentrics.sdk.GeneralStyleSettings
import com.usercentrics.sdk.ToggleStyleSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Passes one CustomizationModel fixture to ThemeData.create in three ways: on its own, together
 * with GeneralStyleSettings overrides, and as a copy with colour strings that do not parse.
 * Expected colours are written as Color.parseColor of the fixture's strings, so each assertion
 * ties a theme field to the fixture field it comes from.
 */
@RunWith(RobolectricTestRunner::class)
class ThemeDataTest {
    /**
     * Six positional colour strings. The tests read the first as the active background and the
     * second as the inactive background.
     */
    private val toggle = CustomizationToggle("#00FF00", "#999999", "#DDDDDD", "#FFFFFF", "#FFFFFF", "#EEEEEE")
    /**
     * Only the top padding is given. The theme's end padding still comes out as 0, and the border
     * width as 1 with no width in the fixture.
     */
    private val customization = CustomizationModel(
        buttonBorderColor = "#FF0000",
        tabActiveColor = "#0000FF",
        paddingTop = 8,
        color = ComponentStyle(
            acceptAllButton = ButtonStyle("#FFFFFF", "#1E5BC6", 4),
            layerBackgroundColor = "#FAFAFA",
            tabsBorderColor = "#DDDDDD",
            toggle = toggle,
        ),
    )

    @Test
    fun createFromTheCustomizationAlone() {
        val theme = ThemeData.create(customization, null)
        assertEquals(Color.parseColor("#FAFAFA"), theme.colorPalette.layerBackgroundColor)
        assertEquals(Color.parseColor("#1E5BC6"), theme.buttonTheme.acceptAll.background)
        assertEquals(Color.parseColor("#FF0000"), theme.buttonBorder?.borderColor)
        assertEquals(1, theme.buttonBorder?.borderWidthInDp)
        assertEquals(Color.parseColor("#0000FF"), theme.tabActiveColor)
        assertEquals(8, theme.contentPadding?.top)
        assertEquals(0, theme.contentPadding?.end)
        assertEquals(Color.parseColor("#00FF00"), theme.toggleTheme?.activeBackground)
    }

    @Test
    fun styleOverridesWinOverTheCustomization() {
        // Only three fields are set. Any field left unset falls back to the customization, as the
        // inactive toggle background shows.
        val settings = GeneralStyleSettings(
            layerBackgroundColor = Color.BLACK,
            bordersColor = Color.RED,
            toggleStyleSettings = ToggleStyleSettings(activeBackgroundColor = Color.MAGENTA),
        )
        val theme = ThemeData.create(customization, settings)
        assertEquals(Color.BLACK, theme.colorPalette.layerBackgroundColor)
        // bordersColor replaces the fixture's "#DDDDDD" tab border colour.
        assertEquals(Color.RED, theme.colorPalette.tabsBorderColor)
        assertEquals(Color.MAGENTA, theme.toggleTheme?.activeBackground)
        assertEquals(Color.parseColor("#999999"), theme.toggleTheme?.inactiveBackground)
    }

    @Test
    fun badColourStringsStayUnset() {
        // Each of these strings fails to parse: "#12" has too few hex digits for parseColor, which
        // takes six or eight, and the others are not hex at all.
        val bad = customization.copy(
            buttonBorderColor = "not a colour",
            tabActiveColor = "#12",
            acceptAllButtonBackground = "blue-ish",
            color = customization.color.copy(toggle = toggle.copy(inactiveIcon = "nope")),
        )
        val theme = ThemeData.create(bad, null)
        assertNull(theme.buttonBorder)
        assertNull(theme.tabActiveColor)
        assertNull(theme.acceptAllButtonBackground)
        // A single bad toggle colour leaves the whole toggle theme null, not just that one colour.
        assertNull(theme.toggleTheme)
        // Colours that parse are still set despite the bad ones beside them.
        assertNotNull(theme.colorPalette.layerBackgroundColor)
    }
}
