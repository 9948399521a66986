/*
 * Replays showSurveyTitleText with a captured title, setting the lowest flag bit before
 * updateChangedFlags so Compose can redraw the title on its own.
 */
package app.survey.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * delegates to [showSurveyTitleText].
 */
internal class SurveyTitleWrapper(
    private val title: String,
    private val flags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        showSurveyTitleText(title, composer, updateChangedFlags(flags or 1))
    }
}
