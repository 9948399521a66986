/*
 * Replays a captured renderFlagged call on owner with its index, enabled flag and defaults
 * whenever invoked; the changed argument is ignored.
 */
package ui.formfactors.layout

import androidx.compose.runtime.Composer
import t0.o1_2

// Re-runs the flagged section when its scope is recomposed.
internal class LayoutViewFlagLambda(
    private val owner: NudgeLayoutComponents,
    private val index: Int,
    private val enabled: Boolean,
    private val flags: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // flags is ORed with 1 first, so 2 becomes 3.
        owner.renderFlagged(index, enabled, composer, o1_2.a(flags or 1), defaults)
    }
}
