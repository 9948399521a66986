/*
 * Draws the dropdown's expand or collapse icon in the theme content color; its description reads
 * Collapse while the shared open flag is true and Expand otherwise.
 */
package app.survey.components

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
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
            imageVector = Icons.Filled.ArrowDropDown,
            contentDescription = if (state.showDropdownOpen) "Collapse" else "Expand",
            tint = style.contentColor
        )
    }
}
