/*
 * Shows the step as a Tooltip anchored to its nudge, with no state or callbacks attached.
 */
package app.banner

import androidx.compose.runtime.Composable
import engagement.types.Nudge
import engagement.types.NudgeStep

private class PinPanelOverlay(private val anchor: Nudge, private val content: NudgeStep) {
    @Composable
    fun render() {
        Tooltip(anchor, content)
    }
}
