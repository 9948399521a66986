/*
 * Draws one star of a rating control as an icon whose image and tint follow `selected`, sized at
 * one and a half times the theme's rating size, so a ratingSize of 20 gives 30.
 */
package app.survey.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.css.AppTheme
import app.theme.css.FormControlTheme
import app.theme.css.primaryDeep

internal class StarRatingToggleContent(
    private val selected: Boolean,
    private val style: FormControlTheme,
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = if (selected) k0.u_2.a(i0.b_2.a_2.a) else k0.t_2.a(i0.b_2.a.a()),
            contentDescription = null,
            modifier = androidx.compose.foundation.layout.d_2.t(Modifier, AppTheme.current.ratingSize * 1.5f),
            tint = if (selected) {
                // Each state falls back to primaryDeep when the theme leaves its colour unset.
                style.nudgeRatingStarColorSelected ?: primaryDeep
            } else {
                style.nudgeRatingStarColorUnselected ?: primaryDeep
            },
        )
    }
}
