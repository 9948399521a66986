/*
 * Replays a captured CardLayouts.card call with its step, owner, modifier, both booleans and
 * defaults each time it is invoked. The incoming changed value is ignored.
 */
package ui.formfactors.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import engagement.types.NudgeStep
import t0.o1_2

// Re-runs the card when its scope is recomposed.
internal class LayoutViewCardLambda(
    private val content: NudgeStep,
    private val owner: NudgeLayoutComponents,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val visible: Boolean,
    private val flags: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Only flags changes, gaining its lowest bit, so 10 becomes 11.
        CardLayouts.card(content, owner, modifier, enabled, visible, composer, o1_2.a(flags or 1), defaults)
    }
}
