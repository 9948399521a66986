package app.theme.css

import androidx.compose.ui.graphics.Color

/**
 * Theme values for form controls.
 */
data class FormControlTheme(
    val height: Float = 32f,
    val width: Float? = null,
    val padding: Float = 8f,
    val cornerRadius: Float = 6f,
    val backgroundColor: Color,
    val borderColor: Color,
    val contentColor: Color,
    val fontWeight: Int = 600,
    val shadow: CssShadow = CssShadow.NONE,

    /** Placeholder text color. */
    val placeholderColor: Color? = null,

    /** Accent color. */
    val baseAccent: Color? = null,

    /** Background color in the active state. */
    val activeBackgroundColor: Color? = null,

    /** Star color in rating nudge. */
    val nudgeRatingStarColor: Color? = null,

    /** Selected star color in rating nudge. */
    val nudgeRatingStarColorSelected: Color? = null,

    /** Corner radius of the outer layout container. */
    val layoutCornerRadius: Float? = null,

    /** Height of the small variant. */
    val heightSmall: Float? = null,
)
