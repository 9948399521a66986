/*
 * Shows the step as a Tooltip tied to its anchor nudge, with no state or callbacks of its own.
 */
package app.banner

import androidx.compose.runtime.Composable
import engagement.types.Nudge
import engagement.types.NudgeStep

private class PinOverlayContent(private val anchor: Nudge, private val content: NudgeStep) {
    @Composable
    fun render() {
        Tooltip(anchor, content)
    }
}
