package app.theme.css

import androidx.compose.ui.graphics.Color

/**
 * Resolved button colors from CSS theme lookup.
 */
data class ButtonColors(
    val background: Color,
    val border: Color,
    val content: Color,
    val shadow: Color,
)
