/*
 * Returns nudge.steps.size afresh on each call; zero for a nudge without steps.
 */
package nudge.ui

import engagement.types.Nudge

// Page count provider for carousel nudges
internal class PageCountProvider(
    private val nudge: Nudge,
) : Function0<Int> {
    override fun invoke(): Int {
        return nudge.steps.size
    }
}
