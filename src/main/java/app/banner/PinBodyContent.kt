/*
 * Renders a nudge step through the layout template using components built by the caller, not
 * assembled here.
 */
package app.banner

import androidx.compose.runtime.Composable
import engagement.types.NudgeStep
import ui.formfactors.layout.NudgeLayoutComponents
import ui.formfactors.layout.NudgeLayoutTemplate

private class PinBodyContent(
    private val content: NudgeStep,
    private val components: NudgeLayoutComponents
) {
    @Composable
    fun render() {
        // Only two arguments are passed, so no modifier is applied to the template.
        NudgeLayoutTemplate(content, components)
    }
}
