/*
 * Returns the checkbox modifier that was passed in with the form control theme's shadow chained
 * after it, drawn with the given colors, so nothing the caller set is dropped.
 */
package app.survey.components

import R.j_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.css.FormControlTheme
import theme.cssShadowModifier

/**
 * Conditional modifier for checkbox that applies the control's shadow.
 */
internal class ConditionalCheckboxModifier(
    private val style: FormControlTheme,
    private val colors: j_2
) {
    @Composable
    fun buildModifier(conditional: Modifier): Modifier {
        var base = conditional
            .cssShadowModifier(style.shadow, colors)
        return base
    }
}
