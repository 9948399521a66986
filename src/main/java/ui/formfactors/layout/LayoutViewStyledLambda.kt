/*
 * Replays a captured StyledLayouts.styledTitle call with the step, owner, modifier, enabled flag,
 * Fonts style, visibility and defaults each time it is invoked. The changed argument is ignored.
 */
package ui.formfactors.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import engagement.types.NudgeStep
import t0.o1_2

// Re-runs the styled title when its scope is recomposed.
internal class LayoutViewStyledLambda(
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
        // A flags value of 14 is passed as 15, and the other arguments go through untouched.
        StyledLayouts.styledTitle(content, owner, modifier, enabled, style, visible, composer, o1_2.a(flags or 1), defaults)
    }
}
