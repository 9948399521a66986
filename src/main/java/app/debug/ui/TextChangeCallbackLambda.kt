/*
 * Forwards each edited string to the held view state's setLabel, and does nothing when no state is
 * held.
 */
package app.debug.ui

private class TextChangeCallbackLambda(
    private val owner: DebugViewState?
) : (String) -> Unit {
    override fun invoke(it: String) {
        val owner = owner ?: return
        owner.setLabel(it)
    }
}
