/*
 * Replays the same StyledLayouts.styledTitle call as the styled adapter, forwarding every captured
 * argument in constructor order and ignoring the changed argument.
 */
package ui.formfactors.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import engagement.types.NudgeStep
import t0.o1_2

// Re-runs the styled title when its scope is recomposed.
internal class LayoutViewTitleLambda(
    private val content: NudgeStep,
    private val owner: NudgeLayoutComponents,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val style: Fonts,
    private val visible: Boolean,
    private val flags: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Setting the lowest bit turns a flags value of 20 into 21, while an odd value such as 21
        // is unchanged.
        StyledLayouts.styledTitle(content, owner, modifier, enabled, style, visible, composer, o1_2.a(flags or 1), defaults)
    }
}
