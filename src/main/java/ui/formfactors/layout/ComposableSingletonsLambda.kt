/*
 * Draws a single image through l8_2.d with the content description "Close" and the icon tint taken
 * from the current AppTheme colors.
 */
package ui.formfactors.layout

import androidx.compose.runtime.Composable
import app.theme.css.AppTheme
import i0.b_2
import ui.icons.f_2
import n0.l8_2

object ComposableSingletonsLambda {
    @Composable
    fun render() {
        l8_2.d(
            imageVector = f_2.a(b_2.a.a()),
            contentDescription = "Close",
            tint = AppTheme.current().getColors().getIconTint()
        )
    }
}
