/*
 * The debug overlay's Setup tab: the SDK version, the options that differ from the defaults and
 * the simulated user with its properties.
 */
package debug

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.debug.ui.DebugSetupTabContent
import engagement.AmplitudeInitOptions
import engagement.DevelopmentPlatform
import engagement.EngagementSdk
import engagement.LogLevel
import engagement.types.EndUser
import engagement.types.Nudge
import engagement.types.NudgeType
import engagement.types.SimulationContext
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric supplies an Android runtime on the JVM, which both the Compose rule and
 * ApplicationProvider.getApplicationContext() need.
 */
@RunWith(RobolectricTestRunner::class)
class DebugSetupTabTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * A fixed tour nudge that only fills the simulation context; none of the assertions below look
     * for its title, flag key or variant.
     */
    private val nudge = Nudge(
        title = "Welcome", variantId = 7, steps = emptyList(), flagKey = "welcome", showStepCounter = false,
        isDismissible = true, isSnoozable = false, snoozeLabel = "", type = NudgeType.TOUR, variant = "on",
    )

    /**
     * Every pass flag is true and both shouldTemporarilyHide and bypassCustomThrottles are false,
     * so the user handed in is the only part a test varies.
     */
    private fun simulation(user: EndUser) = SimulationContext(
        simulatedNudge = nudge, currentStepIndex = 0, passesCooldown = true, passesSnoozedConditions = true,
        passesPageTargeting = true, passesPinnedElement = true, shouldTemporarilyHide = false, passesTriggerMatch = true,
        passesClickedElement = true, isAnchorableStep = true, passesCustomThrottles = true, bypassCustomThrottles = false,
        screen = "Home", endUser = user,
    )

    @Test
    fun setupTabShowsTheBootedUserAndTheOptions() {
        // An anonymous subclass is enough to get an SDK instance; DEBUG is the only option the
        // test sets, which is what the "1 custom" row and its "Debug" value below are expected to
        // reflect.
        val sdk = object : EngagementSdk(
            ApplicationProvider.getApplicationContext(), "test-key",
            AmplitudeInitOptions(logLevel = LogLevel.DEBUG), DevelopmentPlatform.android,
        ) {}
        // One user property makes the properties row read "1 properties"; the value is a JSON
        // string primitive, so it is expected to show with its quotes.
        val user = EndUser(userId = "user-1", userProperties = mapOf("plan" to JsonPrimitive("pro")))
        compose.setContent { Column { DebugSetupTabContent(sdk, simulation(user)) } }

        compose.onNodeWithText("4.2.0").assertExists()
        compose.onNodeWithText("Standalone").assertExists()
        compose.onNodeWithText("user-1").assertExists()
        // Clicking the count row is what is expected to bring its options into view, so the
        // "Debug" check must come after this click.
        compose.onNodeWithText("1 custom").performClick()
        compose.onNodeWithText("Debug").assertExists()
        compose.onNodeWithText("1 properties").performClick()
        // The escaped quotes match the property printed as JSON text, not the bare word pro.
        compose.onNodeWithText("\"pro\"").assertExists()
    }
}
