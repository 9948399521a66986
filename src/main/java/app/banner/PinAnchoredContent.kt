/*
 * Renders one nudge step through the shared layout template, building the components from the
 * anchor nudge, the step, the digit and the dismiss callback.
 */
package app.banner

import androidx.compose.foundation.layout.d_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import engagement.types.Nudge
import engagement.types.NudgeStep
import ui.formfactors.layout.NudgeLayoutComponents
import ui.formfactors.layout.NudgeLayoutTemplate

private class PinAnchoredContent(
    private val content: NudgeStep,
    private val anchor: Nudge,
    private val digit: Int,
    private val onDismissClick: () -> Unit
) {
    @Composable
    fun render() {
        // The step goes in twice, as the template content and inside the components, so both read
        // the same step.
        NudgeLayoutTemplate(
            content,
            NudgeLayoutComponents(anchor, content, digit, onDismissClick),
            d_2.g(Modifier, 0.9f)
        )
    }
}
