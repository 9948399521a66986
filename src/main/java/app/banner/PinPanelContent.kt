/*
 * Shows the step as a plain Tooltip for its anchor nudge, with no extra state or callbacks.
 */
package app.banner

import androidx.compose.runtime.Composable
import engagement.types.Nudge
import engagement.types.NudgeStep

private class PinPanelContent(private val anchor: Nudge, private val content: NudgeStep) {
    @Composable
    fun render() {
        Tooltip(anchor, content)
    }
}
