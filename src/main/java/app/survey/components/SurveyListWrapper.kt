/*
 * Replays a showSurveyListViewMultiSelect call with its captured question, options, response,
 * callback and enabled flag, letting Compose recompose the multi-select list alone.
 */
package app.survey.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import engagement.types.SurveyListBlock
import engagement.types.SurveyResponseMultiSelect

internal class SurveyListWrapper(
    private val survey: SurveyListBlock,
    private val options: List<SurveyListOption>,
    private val response: SurveyResponseMultiSelect?,
    private val onChange: (SurveyResponseMultiSelect) -> Unit,
    private val enabled: Boolean,
    private val flags: Int,
    private val extraFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Only the first flag word gets its lowest bit set and passes through updateChangedFlags;
        // extraFlags goes through as stored.
        showSurveyListViewMultiSelect(survey, options, response, onChange, enabled, composer, updateChangedFlags(flags or 1), extraFlags)
    }
}
