/*
 * Draws the dropdown's expand or collapse icon in the theme content color; its description reads
 * Collapse while the shared open flag is true and Expand otherwise.
 */
package app.survey.components

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import i0.b_2
import ui.icons.k_2
import app.theme.css.FormControlTheme

/**
 * Expand/Collapse icon content for the dropdown.
 */
internal class ExpandCollapseIconContent(
    private val style: FormControlTheme,
    private val state: MutableState<Boolean>
) {
    @Composable
    fun render() {
        Icon(
            imageVector = k_2.a(b_2.a_2.a),
            contentDescription = if (state.showDropdownOpen) "Collapse" else "Expand",
            tint = style.contentColor
        )
    }
}
