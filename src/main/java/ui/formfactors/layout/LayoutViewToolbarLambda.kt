/*
 * Replays a captured HeaderLayouts.toolbar call with owner, enabled flag, modifier and defaults on
 * each invoke, ignoring the changed argument.
 */
package ui.formfactors.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import t0.o1_2

// Re-runs the toolbar when its scope is recomposed.
internal class LayoutViewToolbarLambda(
    private val owner: NudgeLayoutComponents,
    private val enabled: Boolean,
    private val modifier: Modifier,
    private val flags: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // A flags value of 6 becomes 7 here.
        HeaderLayouts.toolbar(owner, enabled, modifier, composer, o1_2.a(flags or 1), defaults)
    }
}
