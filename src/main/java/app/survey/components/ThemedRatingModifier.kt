/*
 * Adds the theme's CSS-style shadow to a rating control's modifier, passing along the interaction
 * value it was built with.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.css.FormControlTheme
import app.theme.css.cssShadowModifier

internal class ThemedRatingModifier(
    private val style: FormControlTheme,
    private val interaction: R.j_2,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier = modifier.cssShadowModifier(style.shadow, interaction)
}
