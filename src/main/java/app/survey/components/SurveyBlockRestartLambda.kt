/*
 * Keeps every argument of one SurveyTextShortView call so the view can be invoked again with a new
 * Composer. changedBits gets bit 1 set and goes through o1_2.a, extraBits is passed unchanged, and
 * the incoming Int is unused.
 */
package app.survey.components

import androidx.compose.runtime.Composer
import engagement.types.SurveyResponseText
import engagement.types.SurveyTextShortBlock
import t0.o1_2

private class SurveyBlockRestartLambda(
    private val step: SurveyTextShortBlock,
    private val answer: SurveyResponseText?,
    private val onChange: (SurveyResponseText) -> Unit,
    private val enabled: Boolean,
    private val changedBits: Int,
    private val extraBits: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, i: Int) {
        SurveyTextShortView(
            step = step,
            answer = answer,
            onChange = onChange,
            enabled = enabled,
            composer = composer,
            i = o1_2.a(changedBits or 1),
            extraBits
        )
    }
}
