/*
 * Replays a captured CardLayouts.card call, the same one the card adapter makes, and forwards all
 * captured arguments in constructor order. The changed argument is ignored.
 */
package ui.formfactors.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import engagement.types.NudgeStep
import t0.o1_2

// Re-runs the card when its scope is recomposed.
internal class LayoutViewPanelLambda(
    private val content: NudgeStep,
    private val owner: NudgeLayoutComponents,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val visible: Boolean,
    private val flags: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // An even flags value such as 12 is passed on as 13, and the other arguments go through
        // untouched.
        CardLayouts.card(content, owner, modifier, enabled, visible, composer, o1_2.a(flags or 1), defaults)
    }
}
