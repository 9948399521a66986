/*
 * Selection callback for a fixed option value. When it.c() is true, the value goes to the
 * cancellation handler, and only after that is the navigator advanced if advanceOnSelect is set.
 */
package app.survey.components

import androidx.compose.ui.focus.FocusState
import nudge.ui.KeyboardEditingState
import nudge.ui.KeyboardRestoreHost

internal class SelectionHandler(
    private val onSelect: KeyboardRestoreHost,
    private val value: String,
    private val advanceOnSelect: Boolean,
    private val navigator: KeyboardEditingState
) : (FocusState) -> Unit {

    override fun invoke(it: FocusState) {
        if (it.isFocused) {
            onSelect.onTextInputFocusGained(value)
            if (advanceOnSelect) navigator.startEditing()
        }
    }
}
