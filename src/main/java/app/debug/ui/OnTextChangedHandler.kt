/*
 * Forwards typed text to setQuery, and does nothing when target is null.
 */
package app.debug.ui

internal class OnTextChangedHandler(
    private val target: DebugViewState?,
) : (String) -> Unit {
    override fun invoke(value: String) {
        target?.setQuery(value)
    }
}
