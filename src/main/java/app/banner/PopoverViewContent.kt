/*
 * Holds a step and its layout components and renders them through LayoutTemplate each time Content
 * is composed, keeping no state of its own.
 */
package app.banner

import androidx.compose.runtime.Composable
import engagement.types.NudgeStep
import ui.formfactors.layout.LayoutTemplate
import ui.formfactors.layout.NudgeLayoutComponents

internal class PopoverViewContent(
    private val step: NudgeStep,
    private val components: NudgeLayoutComponents
) {
    @Composable
    fun Content() {
        LayoutTemplate(
            step = step,
            components = components
        )
    }
}
