/*
 * What the engine feeds to the debug overlay's tabs: the view hierarchy it publishes on each layout
 * of the current activity (MainActivity's from the start) and the events the script side tracks
 * out reach the Logs tab, and a debug session shows events flowing out on the Setup tab.
 */
package debug

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.window.Dialog
import app.MainActivity
import app.debug.ui.DebugLogsTabContent
import app.debug.ui.DebugSetupTabContent
import engagement.AmplitudeInitOptions
import engagement.DevelopmentPlatform
import engagement.EngagementInitializer
import engagement.EngagementSdk
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugEngineFeedsTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private fun sdk() = object : EngagementSdk(compose.activity, "test-key", AmplitudeInitOptions(), DevelopmentPlatform.android) {}

    @Test
    fun publishedViewHierarchyAndTrackedEventsFillTheLogsTab() {
        // The program's start: MainActivity creates the SDK, which hooks the layout of its screen.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val sdk = activity.engagement as EngagementSdk
        sdk.webBridge.evaluate("IntegrationsBridge.track(JSON.stringify({ event_type: 'Nudge Step Viewed' }))")
        // In a window of its own, as in the overlay's sheet: the tab's layout is not the activity's.
        compose.setContent { Dialog(onDismissRequest = {}) { Column { DebugLogsTabContent() } } }

        compose.onNodeWithText("Analytics SDK calls").performClick()
        compose.onNodeWithText("Nudge Step Viewed", substring = true).assertExists()
        compose.onNodeWithText("View Hierarchy Updates").performClick()
        compose.onAllNodesWithText("View hierarchy published for MainActivity").onFirst().assertExists()
        EngagementInitializer.stop(activity)
    }

    @Test
    fun debugSessionShowsEventsFlowingOut() {
        val sdk = sdk()
        sdk.setDebugSession(true)
        compose.setContent { Column { DebugSetupTabContent(sdk, null) } }

        // Events flow out; none were forwarded in.
        compose.onAllNodesWithContentDescription("Connected").assertCountEquals(1)
        compose.onAllNodesWithContentDescription("Disconnected").assertCountEquals(1)
    }
}
