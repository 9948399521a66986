/*
 * Tests of the nudge theme: the script side's theme JSON read by Theme.fromJson (short hex
 * colours, the buttons' semibold weight, a reference cycle left unresolved), and the mode names the
 * SDK and the script exchange.
 */
package app.theme.css

import android.app.Activity
import androidx.compose.ui.graphics.Color
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Robolectric supplies the activity needed by the night-mode test.
 */
@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    /**
     * Light-mode values with a var() reference, a color-mix, a numeric weight and two mistyped
     * sizes, plus an override for the primary button.
     */
    private val themeJson = """
        {"mode": "lightMode", "theme": {"lightMode": {
            "varDefaults": {
                "--base-accent": "#112233",
                "--content-link": "var(--base-accent)",
                "--background-secondary": "color-mix(in srgb, rgb(255 0 0) 50%, white)",
                "--font-weight-medium": 450,
                "--font-size-small": "red",
                "--font-size-base": "big"
            },
            "componentOverrides": {"primaryButton": {"--button-primary-background": "#00ff00"}}
        }}}
    """

    @Test
    fun fromJsonReadsVariablesColorMixOverridesAndWeights() {
        val theme = Theme.fromJson(JSONObject(themeJson))

        assertEquals(Color(0xFF112233), theme.accentColor)
        // The link colour resolves var(--base-accent) to the accent's value.
        assertEquals(Color(0xFF112233), theme.linkColor)
        // Half red, half white.
        val mixed = theme.backgroundSecondaryColor
        // Mixing red with white at 50% gives (1+1)/2 = 1 for red and (0+1)/2 = 0.5 for green and
        // blue, checked within 0.01.
        assertEquals(1f, mixed.red, 0.01f)
        assertEquals(0.5f, mixed.green, 0.01f)
        assertEquals(0.5f, mixed.blue, 0.01f)
        assertEquals(1f, mixed.alpha, 0.01f)
        // The component override takes the place of the preset button background.
        assertEquals(Color(0xFF00FF00), theme.buttonPrimary.backgroundColor)
        assertEquals(450, theme.fontWeightMedium)
        // The inline button takes its weight from --font-weight-medium.
        assertEquals(450, theme.inlineButton.fontWeight)
    }

    @Test
    fun fromJsonReadsShortHexAndSemiboldButtonsAndLeavesAReferenceCycle() {
        // On a pool thread, so that a reference cycle that never ends fails the wait.
        val theme = CompletableFuture.supplyAsync { Theme.fromJson(JSONObject("""
            {"mode": "lightMode", "theme": {"lightMode": {"varDefaults": {
                "--base-accent": "#f80",
                "--content-primary": "rgb(from #f80 r g b / 0.5)",
                "--content-link": "var(--loop-a)",
                "--loop-a": "var(--loop-b)",
                "--loop-b": "var(--loop-a)",
                "--font-weight-medium": 450,
                "--font-weight-semibold": 650
            }}}}
        """)) }.get(60, TimeUnit.SECONDS)

        // Short hex doubles each digit: f→ff, 8→88, 0→00, which gives 0xFF8800.
        assertEquals(Color(0xFFFF8800), theme.accentColor)
        // The relative rgb() keeps the channels of #f80 and sets alpha to 0.5.
        assertEquals(Color(0xFFFF8800).copy(alpha = 0.5f), theme.contentPrimaryColor)
        // The primary button takes the semibold weight of 650.
        assertEquals(650, theme.buttonPrimary.fontWeight)
        // The loop-a and loop-b references never resolve, so the link falls back to the preset's
        // colour.
        assertEquals(Theme.lightTheme.linkColor, theme.linkColor)
    }

    @Test
    fun fromJsonFallsBackToThePresetForMissingOrMistypedValues() {
        val theme = Theme.fromJson(JSONObject(themeJson))

        // A colour and a word where sizes belong.
        assertEquals(Theme.lightTheme.fontSizeSmall, theme.fontSizeSmall)
        // "red" and "big" are not sizes, so both sizes fall back to the preset.
        assertEquals(Theme.lightTheme.fontSizeBase, theme.fontSizeBase)
        // Not given at all.
        assertEquals(Theme.lightTheme.contentPrimaryColor, theme.contentPrimaryColor)
        assertEquals(Theme.lightTheme.fontWeightSemiBold, theme.fontWeightSemiBold)
        // Dark mode without values of its own takes the dark preset.
        val dark = Theme.fromJson(JSONObject("""{"mode": "darkMode"}"""))
        // A JSON object with only a dark mode name yields the dark preset's values.
        assertEquals(Theme.darkTheme.backgroundPrimaryColor, dark.backgroundPrimaryColor)
    }

    @Test
    fun themeModeNamesMapBothWays() {
        for (mode in ThemeMode.values()) {
            // Each mode's name maps back to the same mode.
            assertEquals(mode, ThemeMode.fromModeName(mode.modeName))
        }
        assertEquals("darkMode", ThemeMode.DARK.modeName)
        // An unknown name maps to LIGHT.
        assertEquals(ThemeMode.LIGHT, ThemeMode.fromModeName("sepia"))
    }

    @Test
    @Config(qualifiers = "night")
    fun defaultUiModeFollowsTheDeviceNightMode() {
        // The "night" qualifier puts the device in night mode, so the set-up activity reports
        // darkMode.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        assertEquals("darkMode", activity.getThemeMode().modeName)
    }
}
