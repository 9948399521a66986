/*
 * Replays a captured renderSection call on owner each time it is invoked, ignoring the changed
 * argument.
 */
package ui.formfactors.layout

import androidx.compose.runtime.Composer
import t0.o1_2

// Re-runs the section when its scope is recomposed.
internal class LayoutViewSectionLambda(
    private val owner: NudgeLayoutComponents,
    private val flags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The lowest bit of flags is set before it is passed on, so 6 becomes 7.
        owner.renderSection(composer, o1_2.a(flags or 1))
    }
}
