/*
 * Adds the theme's text-field shadow styling to a Modifier for the short-text survey field. It
 * uses the text-field input style and the text field's own focus ring color, passed through k_2.a.
 * One shared instance serves all callers, because the constructor is private.
 */
package app.survey.components

import R.k_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import engagement.theme.AppThemeAccess
import engagement.theme.cssShadowModifier

private class SurveyTextShortModifierLambda private constructor() :
    (Modifier, Composer, Int) -> Modifier {

    override fun invoke(modifier: Modifier, composer: Composer, i: Int): Modifier {
        composer.X(-1969124627)
        val modifier = cssShadowModifier(
            modifier,
            AppThemeAccess.getTheme(composer, 6).getTextField().getInput(),
            k_2.a(AppThemeAccess.getTheme(composer, 6).getTextField().getFocusRingColor())
        )
        composer.R()
        return modifier
    }

    companion object {
        val instance = SurveyTextShortModifierLambda()
    }
}
