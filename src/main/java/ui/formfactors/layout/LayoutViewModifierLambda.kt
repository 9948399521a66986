/*
 * Replays a captured renderWithModifier call on owner with the same modifier and defaults each
 * time it is invoked, ignoring the changed argument.
 */
package ui.formfactors.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import t0.o1_2

// Re-runs the modified content when its scope is recomposed.
internal class LayoutViewModifierLambda(
    private val owner: NudgeLayoutComponents,
    private val modifier: Modifier,
    private val flags: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Before o1_2.a, an odd flags value stays as it is and an even one gains 1.
        owner.renderWithModifier(modifier, composer, o1_2.a(flags or 1), defaults)
    }
}
