/*
 * Reruns showSurveyTitleText with its captured title and forced flags, letting Compose recompose
 * this label alone.
 */
package app.survey.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class SurveyLabelWrapper(
    private val title: String,
    private val flags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        showSurveyTitleText(title, composer, updateChangedFlags(flags or 1))
    }
}
