/*
 * Replays a captured renderBody call on owner when invoked, ignoring the changed argument.
 */
package ui.formfactors.layout

import androidx.compose.runtime.Composer
import t0.o1_2

// Re-runs the body when its scope is recomposed.
internal class LayoutViewBodyLambda(
    private val owner: NudgeLayoutComponents,
    private val flags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Setting the lowest bit passes a flags value of 0 on as 1.
        owner.renderBody(composer, o1_2.a(flags or 1))
    }
}
