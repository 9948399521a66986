/*
 * Calls showSurveyTextLengthError again for a stored index, passing changedBits with bit 1 set
 * through o1_2.a and ignoring the incoming Int.
 */
package app.survey.components

import androidx.compose.runtime.Composer
import t0.o1_2

internal class SurveyIndexRecomposeLambda(
    private val index: Int,
    private val changedBits: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        showSurveyTextLengthError(
            index,
            composer,
            o1_2.a(changedBits or 1)
        )
    }
}
