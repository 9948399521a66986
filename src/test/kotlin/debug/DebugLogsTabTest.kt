/*
 * The debug overlay's Logs tab: it lists what the SDK's logger wrote to the log sink, newest
 * first, and the "Show errors only" switch keeps only errors and warnings.
 */
package debug

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.debug.logs.LogSink
import app.debug.ui.DebugLogsTabContent
import engagement.TaggedLogger
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Composes the debug Logs tab on its own and switches between its sections by clicking their
 * titles. The first test writes two lines through a new TaggedLogger before the tab is composed.
 * Those lines show up without being passed to DebugLogsTabContent, so they reach the tab through
 * state they both share. The second test writes nothing, so the sections it opens show their
 * placeholders.
 */
@RunWith(RobolectricTestRunner::class)
class DebugLogsTabTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun logsTabListsLogLinesAndErrorsOnlyFilters() {
        // The lines are written before setContent, so they are there when the tab first composes.
        val logger = TaggedLogger()
        // debug takes a lambda for its message, while error takes the string itself.
        logger.debug { "Booting with user user-1" }
        logger.error("Script bundle failed to load")
        compose.setContent { DebugLogsTabContent() }

        compose.onNodeWithText("General Logs").performClick()
        compose.onNodeWithText("Booting with user user-1").assertExists()
        compose.onNodeWithText("Script bundle failed to load").assertExists()

        // After the switch, the debug line must match no node at all, while the error line stays.
        compose.onNodeWithContentDescription("Show errors only").performClick()
        compose.onAllNodesWithText("Booting with user user-1").assertCountEquals(0)
        compose.onNodeWithText("Script bundle failed to load").assertExists()
        // The remaining entry carries an "Error" label.
        compose.onNodeWithText("Error").assertExists()
    }

    @Test
    fun emptyLogSectionsShowTheirPlaceholders() {
        // Nothing is logged in this test, so both sections opened below should have no entries.
        compose.setContent { DebugLogsTabContent() }
        compose.onNodeWithText("View Hierarchy Updates").performClick()
        compose.onNodeWithText("No logs to show. View hierarchy is captured while in preview mode.").assertExists()
        compose.onNodeWithText("Analytics SDK calls").performClick()
        compose.onNodeWithText("No logs to show. Analytics events are captured while in preview mode.").assertExists()
    }
}
