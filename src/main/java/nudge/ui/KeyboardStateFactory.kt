/*
 * Creates a new KeyboardEditingState per call, the default for keyboardEditingState.
 */
package nudge.ui

internal object KeyboardStateFactory : () -> KeyboardEditingState {
    override fun invoke(): KeyboardEditingState = KeyboardEditingState()
}
