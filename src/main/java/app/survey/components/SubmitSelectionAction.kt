/*
 * Handles picking one option from a survey list dropdown: it closes the menu, builds a select
 * response for the question, and records whether the pick was the other option.
 */
package app.survey.components

import androidx.compose.runtime.MutableState
import engagement.types.ElementBlocks
import engagement.types.SurveyListBlock
import engagement.types.SurveyResponseSelect

/**
 * Action that submits the selection.
 */
internal class SubmitSelectionAction(
    val option: SurveyListOption,
    private val response: SurveyResponseSelect?,
    private val question: SurveyListBlock,
    private val onSubmit: (SurveyResponseSelect) -> Unit,
    val index: Int,
    private val closeState: MutableState<Boolean>,
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() = submit()

    fun submit() {
        closeState.showDropdownOpen = false
        // Only an other option keeps free text, taken from the earlier response for this question;
        // with no earlier response or no match, it stays null.
        val otherText = if (option.isOther) {
            response?.let { r ->
                ElementBlocks.findTextBlock(r,question.uuid)?.otherText
            }
        } else null
        onSubmit(
            SurveyResponseSelect(
                blockId = question.uuid,
                value = index,
                stringResponse = option.label,
                otherText = otherText
            )
        )
        state.updateBooleanState(option.isOther)
    }
}
