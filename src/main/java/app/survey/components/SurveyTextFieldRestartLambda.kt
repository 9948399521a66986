/*
 * Stores the arguments of one showOtherTextField call and repeats that call for a given Composer.
 * It ignores the incoming Int and passes changedBit with bit 1 set through o1_2.a.
 */
package app.survey.components

import androidx.compose.runtime.Composer
import t0.o1_2

private class SurveyTextFieldRestartLambda(
    private val title: String,
    private val hint: String,
    private val value: String,
    private val enabled: Boolean,
    private val onChange: (String) -> Unit,
    private val changedBit: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, i: Int) {
        showOtherTextField(
            title = title,
            hint = hint,
            value = value,
            enabled = enabled,
            onChange = onChange,
            composer = composer,
            i = o1_2.a(changedBit or 1)
        )
    }
}
