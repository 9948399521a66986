/*
 * Selection callback for a fixed option value. When it.c() is true, the value goes to the
 * cancellation handler, and only after that is the navigator advanced if advanceOnSelect is set.
 */
package app.survey.components

import S0.L_2
import engagement.state.ButtonMeta
import engagement.state.Cancellation

private class SelectionHandler(
    private val onSelect: Cancellation,
    private val value: String,
    private val advanceOnSelect: Boolean,
    private val navigator: ButtonMeta
) : (L_2) -> Unit {

    override fun invoke(it: L_2) {
        if (it.c()) {
            onSelect.handler.invoke(value)
            if (advanceOnSelect) navigator.advance()
        }
    }
}
