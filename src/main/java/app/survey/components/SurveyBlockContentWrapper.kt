/*
 * Lets Compose re-run showSurveyListViewDropdown by itself, replaying the question, options,
 * response, callback and enabled flag captured when the wrapper was made.
 */
package app.survey.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import engagement.types.SurveyListBlock
import engagement.types.SurveyResponseSelect

internal class SurveyBlockContentWrapper(
    private val survey: SurveyListBlock,
    private val options: List<SurveyListOption>,
    private val response: SurveyResponseSelect?,
    private val onChange: (SurveyResponseSelect?) -> Unit,
    private val enabled: Boolean,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Setting the lowest bit on the stored flags forces the replayed call.
        showSurveyListViewDropdown(survey, options, response, onChange, enabled, composer, updateChangedFlags(changedFlags or 1))
    }
}
