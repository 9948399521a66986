/*
 * Forwards each edited string to the held view state's setMessage, and does nothing when no state
 * is held.
 */
package app.debug.ui

private class TextChangeForwardLambda(
    private val owner: DebugViewState?
) : (String) -> Unit {
    override fun invoke(it: String) {
        val owner = owner ?: return
        owner.setMessage(it)
    }
}
