/*
 * Replays the same HeaderLayouts.header call as the header adapter, forwarding every captured
 * argument in order and ignoring the changed argument.
 */
package ui.formfactors.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import engagement.types.NudgeStep
import t0.o1_2

// Re-runs the header when its scope is recomposed.
internal class LayoutViewDividerLambda(
    private val content: NudgeStep,
    private val owner: NudgeLayoutComponents,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val visible: Boolean,
    private val flags: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // After its lowest bit is set, a flags value of 18 is passed as 19.
        HeaderLayouts.header(content, owner, modifier, enabled, visible, composer, o1_2.a(flags or 1), defaults)
    }
}
