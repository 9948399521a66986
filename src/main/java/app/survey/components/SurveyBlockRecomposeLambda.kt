/*
 * Holds the arguments of one showSurveyRatingViewStars call so the rating-star view can be invoked
 * again with a Composer; the incoming Int is ignored, and the stored changedBits, with bit 1 set,
 * go through o1_2.a instead.
 */
package app.survey.components

import androidx.compose.runtime.Composer
import engagement.types.NudgeStep
import engagement.types.SurveyRatingBlock
import engagement.types.SurveyResponseNumber
import t0.o1_2

internal class SurveyBlockRecomposeLambda(
    private val state: SurveyRatingBlock,
    private val step: NudgeStep,
    private val config: SurveyResponseNumber,
    private val onChange: (SurveyResponseNumber) -> Unit,
    private val changedBits: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        showSurveyRatingViewStars(
            state = state,
            step = step,
            config = config,
            onChange = onChange,
            composer = composer,
            i = o1_2.a(changedBits or 1)
        )
    }
}
