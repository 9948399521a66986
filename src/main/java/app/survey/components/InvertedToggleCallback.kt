/*
 * A no-argument callable that reports the opposite of the captured checked value, so a checked box
 * sends false.
 */
package app.survey.components

/**
 * Action that invokes the callback with the inverted state.
 */
internal class InvertedToggleCallback(
    private val onChange: (Boolean) -> Unit,
    private val checked: Boolean
) : () -> Unit {
    override fun invoke() = invokeCallback()

    fun invokeCallback() {
        onChange(!checked)
    }
}
