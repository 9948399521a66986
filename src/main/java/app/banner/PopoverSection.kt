/*
 * Keeps a nudge, step, position, modifier and close callback and passes them unchanged to pinView
 * whenever Content is composed.
 */
package app.banner

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import engagement.types.Nudge
import engagement.types.NudgeStep

internal class PopoverSection(
    private val nudge: Nudge,
    private val step: NudgeStep,
    private val position: Int,
    private val modifier: Modifier,
    private val onClose: () -> Unit
) {
    @Composable
    fun Content() {
        pinView(
            nudge = nudge,
            step = step,
            position = position,
            modifier = modifier,
            onClose = onClose
        )
    }
}
