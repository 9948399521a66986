/*
 * Adds the form control theme's shadow, drawn with the given colors, after whatever the passed
 * dropdown modifier already holds, and builds the result anew on each composition.
 */
package app.survey.components

import R.j_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.css.FormControlTheme
import theme.cssShadowModifier

/**
 * Conditional modifier for dropdown that applies the control's shadow.
 */
internal class DropdownModifier(
    private val style: FormControlTheme,
    private val colors: j_2
) {
    @Composable
    fun buildModifier(conditional: Modifier): Modifier {
        var base = conditional.cssShadowModifier(style.shadow, colors)
        return base
    }
}
