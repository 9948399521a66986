/*
 * Draws a given text with the theme's text style, showing the empty string when the text is null.
 * When the low two bits of i equal 2 and composer.j() is true, it calls composer.N() instead.
 */
package app.survey.components

import androidx.compose.runtime.Composer
import engagement.theme.AppThemeAccess
import n0.Xg_2

private class OtherTextFieldContentLambda(
    private val text: String?
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        if ((i and 3) != 2 || !composer.j()) {
            Xg_2.m(
                text ?: "", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                AppThemeAccess.getTheme(
                    composer,
                    6
                ).textStyle(null, composer, 0, 1),
                composer, 0, 0, 65534
            )
        } else {
            composer.N()
        }
    }
}
