/*
 * Replays a captured HeaderLayouts.header call with step, owner, modifier, enabled, visible and
 * defaults whenever invoked. The incoming changed value is ignored.
 */
package ui.formfactors.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import engagement.types.NudgeStep
import t0.o1_2

// Re-runs the header when its scope is recomposed.
internal class LayoutViewHeaderLambda(
    private val content: NudgeStep,
    private val owner: NudgeLayoutComponents,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val visible: Boolean,
    private val flags: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Only flags is adjusted: its lowest bit is set, so 16 is passed as 17.
        HeaderLayouts.header(content, owner, modifier, enabled, visible, composer, o1_2.a(flags or 1), defaults)
    }
}
