/*
 * Sends a full single-choice response on every edit of an option's text field, pairing the new
 * text with that option's fixed index and label, so each edit replaces the whole answer.
 */
package app.survey.components

import engagement.types.SurveyListBlock
import engagement.types.SurveyResponseSelect

internal class OtherTextInputHandler(
    private val onChange: (SurveyResponseSelect?) -> Unit,
    private val survey: SurveyListBlock,
    private val index: Int,
    private val option: SurveyListOption,
) : (String) -> Unit {
    override fun invoke(newText: String) {
        onChange(
            SurveyResponseSelect(
                blockId = survey.uuid,
                value = index,
                stringResponse = option.label,
                otherText = newText,
            ),
        )
    }
}
