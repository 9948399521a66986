/*
 * Applies the text-field input shadow styling to a Modifier for the free-text other field. Unlike
 * the short-text variant, its focus ring color comes from the theme's top-level getFocusRingColor,
 * not the text field's, and one private-constructed instance is shared.
 */
package app.survey.components

import R.k_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import engagement.theme.AppThemeAccess
import engagement.theme.cssShadowModifier

private class OtherTextFieldModifierLambda private constructor() : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(modifier: Modifier, composer: Composer, i: Int): Modifier {
        composer.X(-316739752)
        val modifier = cssShadowModifier(
            modifier,
            AppThemeAccess.getTheme(composer, 6).getTextField().getInput(),
            k_2.a(
                AppThemeAccess.getTheme(composer, 6).getFocusRingColor()
            )
        )
        composer.R()
        return modifier
    }

    companion object {
        val instance = OtherTextFieldModifierLambda()
    }
}
