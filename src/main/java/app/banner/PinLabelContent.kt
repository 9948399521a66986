/*
 * Shows the step in a Tooltip for the given anchor nudge, holding no state or callbacks.
 */
package app.banner

import androidx.compose.runtime.Composable
import engagement.types.Nudge
import engagement.types.NudgeStep

private class PinLabelContent(private val anchor: Nudge, private val content: NudgeStep) {
    @Composable
    fun render() {
        Tooltip(anchor, content)
    }
}
