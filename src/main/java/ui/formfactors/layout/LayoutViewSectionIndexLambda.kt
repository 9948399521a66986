/*
 * Replays a captured renderSectionAt call, with its index and defaults, on owner; the changed
 * argument is ignored.
 */
package ui.formfactors.layout

import androidx.compose.runtime.Composer
import t0.o1_2

// Re-runs the indexed section when its scope is recomposed.
internal class LayoutViewSectionIndexLambda(
    private val owner: NudgeLayoutComponents,
    private val index: Int,
    private val flags: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The lowest bit of flags is set first, so 4 is passed as 5.
        owner.renderSectionAt(index, composer, o1_2.a(flags or 1), defaults)
    }
}
