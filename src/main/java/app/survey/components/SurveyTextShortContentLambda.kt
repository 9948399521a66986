/*
 * Content lambda for the short-text survey block. It shows the step's label in the theme text
 * style only while the field is disabled.
 */
package app.survey.components

import androidx.compose.runtime.Composer
import engagement.theme.AppThemeAccess
import engagement.types.SurveyTextShortBlock
import n0.Xg_2

private class SurveyTextShortContentLambda(
    private val enabled: Boolean,
    private val step: SurveyTextShortBlock
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        // Each branch calls composer.X with its own key, and composer.R follows either one, so the
        // calls stay matched whichever branch runs.
        if ((i and 3) != 2 || !composer.j()) {
            if (!enabled) {
                composer.X(-1619801279)
                Xg_2.m(
                    step.meta.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    AppThemeAccess.getTheme(composer, 6)
                        .textStyle(null, composer, 0, 1),
                    composer, 0, 0, 65534
                )
            } else composer.X(-1673672056)
            composer.R()
        } else composer.N()
    }
}
