/*
 * Creates a new ButtonMeta per call, the default for keyboardEditingState.
 */
package nudge.ui

internal object KeyboardStateFactory : () -> ButtonMeta {
    override fun invoke(): ButtonMeta = ButtonMeta()
}
