/*
 * Flips the checked flag captured at construction and passes it on; because the flag never
 * changes, every call sends the same value.
 */
package app.survey.components

/**
 * Action that invokes the callback with the inverted checked state.
 */
internal class InvertedToggleAction(
    private val onChange: (Boolean) -> Unit,
    private val checked: Boolean
) : () -> Unit {
    override fun invoke() = invokeInverted()

    fun invokeInverted() {
        onChange(!checked)
    }
}
