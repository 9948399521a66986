/*
 * Replays a captured StyledLayouts.icon call with the step, owner, modifier and defaults each time
 * it is invoked, ignoring the changed argument.
 */
package ui.formfactors.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import engagement.types.NudgeStep
import t0.o1_2

// Re-runs the icon when its scope is recomposed.
internal class LayoutViewIconLambda(
    private val content: NudgeStep,
    private val owner: NudgeLayoutComponents,
    private val modifier: Modifier,
    private val flags: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // A flags value of 2 is passed as 3.
        StyledLayouts.icon(content, owner, modifier, composer, o1_2.a(flags or 1), defaults)
    }
}
