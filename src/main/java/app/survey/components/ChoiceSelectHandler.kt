/*
 * Handles an event for a short-text choice. When it.c() is true, it reports step.uuid to the
 * cancellation handler and then, if advanceOnSelect is set, advances the navigator; otherwise
 * nothing happens.
 */
package app.survey.components

import S0.L_2
import engagement.state.ButtonMeta
import engagement.state.Cancellation
import engagement.types.SurveyTextShortBlock

private class ChoiceSelectHandler(
    private val onSelect: Cancellation,
    private val step: SurveyTextShortBlock,
    private val advanceOnSelect: Boolean,
    private val navigator: ButtonMeta
) : (L_2) -> Unit {

    override fun invoke(it: L_2) {
        if (it.c()) {
            onSelect.handler.invoke(step.uuid)
            if (advanceOnSelect) navigator.advance()
        }
    }
}
