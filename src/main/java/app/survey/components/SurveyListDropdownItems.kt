/*
 * Fills a dropdown menu with one item per option, each showing the option's text and submitting a
 * selection when clicked. The Int in each pair travels with its option into SubmitSelectionAction
 * as the index, beside the shared selected and other states.
 */
package app.survey.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import engagement.types.SurveyListBlock
import engagement.types.SurveyResponseSelect

internal class SurveyListDropdownItems(
    private val pairs: List<Pair<Int, SurveyListOption>>,
    private val response: SurveyResponseSelect?,
    private val survey: SurveyListBlock,
    private val onChange: (SurveyResponseSelect?) -> Unit,
    private val selectedState: MutableState<Boolean>,
    private val otherState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        for ((global, opt) in pairs) {
            DropdownMenuItem(
                text = { SurveyDropdownItemText(opt).render() },
                onClick = remember(opt, response, survey, onChange, global, selectedState) {
                    SubmitSelectionAction(opt, response, survey, onChange, global, otherState, selectedState)
                },
            )
        }
    }
}
