/*
 * Replays a captured renderFooter call on owner when invoked, ignoring the changed argument.
 */
package ui.formfactors.layout

import androidx.compose.runtime.Composer
import t0.o1_2

// Re-runs the footer when its scope is recomposed.
internal class LayoutViewFooterLambda(
    private val owner: NudgeLayoutComponents,
    private val flags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Because the lowest bit is set, a flags value of 8 is passed as 9.
        owner.renderFooter(composer, o1_2.a(flags or 1))
    }
}
