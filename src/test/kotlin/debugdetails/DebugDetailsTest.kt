/*
 * The debug overlay's Details tab, picker and bug report, in a debug session over the stand-in
 * server's nudges: the tab shows the simulated step, user and screen with the limit, trigger and
 * throttle status and its buttons reach the script side; Reset User History lets a dismissed preview
 * show again; the picker filters by title and previews the chosen nudge; Send shares the typed
 * report with the snapshot file; closing a draft asks first.
 */
package debugdetails

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import app.debug.ui.DebugMenu
import app.debug.ui.OverlayContent
import app.debug.ui.simulationContext
import engagement.ActivityMonitor
import engagement.AmplitudeEngagementImpl
import engagement.AmplitudeInitOptions
import engagement.BootOptions
import engagement.DevelopmentPlatform
import engagement.EngagementSdk
import events.EngagementEvent
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class DebugDetailsTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val events = CopyOnWriteArrayList<EngagementEvent>()
    private val server = StubServer().start()
    private var closes = 0

    @After
    fun stop() = server.stop()

    /** Runs the main looper in bounded steps while the script thread and the server work. */
    private fun settleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Clicks through the node's semantics: rows below the window's edge take no touch. */
    private fun SemanticsNodeInteraction.tap() = performSemanticsAction(SemanticsActions.OnClick)

    private fun viewed(title: String) = views(title) > 0

    private fun views(title: String) = events.count { it.eventType == "Nudge Step Viewed" && it.eventProperties?.get("title") == title }

    /** Boots the SDK on the stand-in nudges, opens a screen and starts a debug session (as four taps do). */
    private fun debugSession(): EngagementSdk {
        val application = RuntimeEnvironment.getApplication()
        ActivityMonitor.unregister(application) // no activity of an earlier test stays current
        val sdk = AmplitudeEngagementImpl(application, "details-key", AmplitudeInitOptions(serverUrl = server.url), DevelopmentPlatform.android)
        sdk.boot(BootOptions(userId = "details-user", integrations = arrayOf<(EngagementEvent) -> Unit>({ events.add(it) })))
        settleUntil { server.received("/engine/v1/nudges").isNotEmpty() }
        sdk.screen("Checkout")
        // The overlay and the nudges a button shows are drawn in the test's activity.
        ActivityMonitor.register(application)
        ActivityMonitor.onActivityResumed(compose.activity)
        sdk.setDebugSession(true)
        settleUntil { sdk.simulationContext.value != null }
        compose.setContent { DebugMenu(sdk, onSelect = { closes++ }, onClose = {}, pinRepositioning = false, onPinRepositionToggled = {}) }
        return sdk
    }

    @Test
    fun detailsTabShowsTheSimulatedNudgeAndItsButtonsReachTheScriptSide() {
        val sdk = debugSession()
        compose.onNodeWithText("Details").performClick()
        compose.onNodeWithText("1 of 2").assertExists()
        compose.onNodeWithText("details-user").assertExists()
        compose.onNodeWithText("Checkout").assertExists()
        compose.onNode(hasText("Limits") and hasContentDescription("SUCCESS")).assertExists()
        compose.onNode(hasText("Throttle") and hasContentDescription("SUCCESS")).tap()
        // The welcome tour waits for its event: the Trigger row says so and offers to send it.
        compose.onNode(hasText("Trigger") and hasContentDescription("INFO")).tap()
        compose.onNodeWithText("Waiting for event...").assertExists()

        compose.onNode(isToggleable()).tap()
        settleUntil { sdk.simulationContext.value?.bypassCustomThrottles == true }
        compose.onNode(isToggleable()).assertIsOn()
        compose.onNodeWithText("Manually trigger event").tap()
        settleUntil { viewed("Welcome tour") }
        assertTrue(viewed("Welcome tour"))
        assertEquals(1, closes)
    }

    @Test
    fun resetUserHistoryLetsADismissedPreviewShowAgain() {
        val sdk = debugSession()
        compose.onNodeWithText("Details").performClick()
        compose.onNode(hasText("Trigger") and hasContentDescription("INFO")).tap()
        compose.onNodeWithText("Manually trigger event").tap()
        settleUntil { 101 in sdk.getNudgeViewManagers() }
        sdk.dismissNudge(sdk.simulationContext.value!!.simulatedNudge!!)
        compose.onNodeWithText("Restart Preview").tap()
        settleUntil { sdk.simulationContext.value?.passesSnoozedConditions == false }
        compose.onNode(hasText("Limits") and hasContentDescription("WARNING")).tap()

        compose.onNodeWithText("Reset User History").tap()
        settleUntil { sdk.simulationContext.value?.passesSnoozedConditions == true }
        compose.onNode(hasText("Limits") and hasContentDescription("SUCCESS")).assertExists()
        compose.onNodeWithText("Manually trigger event").tap()
        settleUntil { views("Welcome tour") == 2 }
        assertEquals(2, views("Welcome tour"))
    }

    @Test
    fun pickerFiltersByTitleAndPreviewsTheChosenNudge() {
        debugSession()
        compose.onNodeWithText("Details").performClick()
        compose.onNodeWithText("Welcome tour").performClick()
        compose.waitUntil(10000) { compose.onAllNodes(hasText("Sale banner")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("order")
        compose.onNodeWithText("Sale banner").assertDoesNotExist()
        compose.onNodeWithText("Order survey").performClick()
        settleUntil { viewed("Order survey") }
        assertTrue(viewed("Order survey"))
    }

    /** The overlay as the controller draws it; its button opens the sheet, whose Support page leads to the report. */
    private fun openBugReport() {
        val sdk = object : EngagementSdk(compose.activity, "details-key", AmplitudeInitOptions(), DevelopmentPlatform.android) {}
        compose.setContent { OverlayContent(sdk.debugSessionStore, sdk.debugSessionStore, ComposeView(compose.activity)) }
        compose.onNodeWithContentDescription("Debug").performClick()
        compose.onNodeWithContentDescription("Support").performClick()
        compose.onNodeWithText("Share Bug Report").performClick()
        listOf("Nothing shows", "The tour stays hidden", "Open the app").forEachIndexed { index, text ->
            compose.onAllNodes(hasSetTextAction())[index].performTextInput(text)
        }
    }

    @Test
    fun sendOpensAShareIntentWithTheTypedTextAndTheSnapshotFile() {
        openBugReport()
        compose.onNodeWithText("Send").tap()
        val chooser = shadowOf(compose.activity).nextStartedActivity
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("The tour stays hidden"))
        @Suppress("DEPRECATION")
        val snapshot = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("app.host.debug.fileprovider", snapshot.authority)
        assertTrue(File(compose.activity.cacheDir, "debug/debug-snapshot.txt").readText().contains("Project API key: details-key"))
    }

    @Test
    fun closingADraftAsksFirst() {
        openBugReport()
        compose.onNodeWithContentDescription("Back").tap()
        compose.onNodeWithText("Close bug report?").assertExists()
        compose.onNodeWithText("Keep Editing").tap()
        compose.onNodeWithText("Close bug report?").assertDoesNotExist()
        compose.onNodeWithText("Nothing shows").assertExists()
    }
}
