/*
 * Lets Compose call showSurveyListViewSelect again with the question, options, response, callback
 * and enabled flag held from the first call.
 */
package app.survey.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import engagement.types.SurveyListBlock
import engagement.types.SurveyResponseSelect

internal class SurveyBlockWrapper(
    private val survey: SurveyListBlock,
    private val options: List<SurveyListOption>,
    private val response: SurveyResponseSelect?,
    private val onChange: (SurveyResponseSelect?) -> Unit,
    private val enabled: Boolean,
    private val flags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // ORing 1 into the stored flags forces that call before updateChangedFlags adjusts them.
        showSurveyListViewSelect(survey, options, response, onChange, enabled, composer, updateChangedFlags(flags or 1))
    }
}
