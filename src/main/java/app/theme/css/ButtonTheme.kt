/*
 * Resolves colors, shape, spacing and icon size for a button type and hands them to child
 * composables through static composition locals. Colors come from the app theme's style for that
 * type. Any color the style leaves as Color.Unspecified falls back to per-type defaults, using the
 * inverse set when enabled is true. The shadow always comes from the defaults.
 */
package app.theme.css

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import engagement.types.ButtonType

// Button-type-specific default colors
private val primaryColors = ButtonColors(
    PrimaryButtonBackground,
    PrimaryButtonBackground,
    PrimaryButtonContent,
    ButtonBaseColor,
)
/**
 * Primary inverse reuses the normal primary defaults, so enabled does not change primary fallback
 * colors.
 */
private val primaryInverseColors = primaryColors
private val secondaryColors = ButtonColors(
    ButtonBaseColor,
    SecondaryButtonBorder,
    ButtonContent,
    ButtonBaseColor,
)
private val secondaryInverseColors = ButtonColors(
    ButtonBaseColor,
    SecondaryButtonBorderInverse,
    ButtonContentInverse,
    ButtonBaseColor,
)
private val tertiaryColors = ButtonColors(
    ButtonBaseColor,
    ButtonBaseColor,
    ButtonContent,
    ButtonBaseColor,
)
private val tertiaryInverseColors = ButtonColors(
    ButtonBaseColor,
    ButtonBaseColor,
    ButtonContentInverse,
    ButtonBaseColor,
)

/**
 * The default holds only Unspecified colors, so reading it outside ButtonTheme gives no usable
 * colors.
 */
val LocalButtonColors = staticCompositionLocalOf {
    ButtonColors(Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified)
}

/**
 * Current button shape from the theme.
 */
val LocalButtonShape = staticCompositionLocalOf {
    ButtonShape(RectangleShape)
}

/**
 * Padding/spacing around button content.
 */
val LocalButtonSpacing = staticCompositionLocalOf { 8.dp }

/**
 * Icon size within buttons, taken from the style's height.
 */
private val LocalButtonIconSize = staticCompositionLocalOf { 32.dp }

/**
 * Provides resolved button theme to the composition tree.
 * Child composables use `LocalButtonColors.current` to access resolved values.
 *
 * Colors come from the style for [type]; where the style leaves a color unspecified,
 * the type's defaults are used (the inverse defaults when [enabled], which defaults to
 * the system dark theme setting).
 */
@Composable
fun ButtonTheme(
    type: ButtonType,
    enabled: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val theme = LocalNudgeTheme.current

    val style = when (type) {
        ButtonType.PRIMARY -> theme.buttonPrimary
        // SNOOZE shares the secondary style and the secondary defaults.
        ButtonType.SECONDARY, ButtonType.SNOOZE -> theme.buttonSecondary
        ButtonType.TERTIARY -> theme.buttonTertiary
    }

    val defaults = when (type) {
        // With enabled true, SECONDARY, for example, falls back to SecondaryButtonBorderInverse
        // and ButtonContentInverse.
        ButtonType.PRIMARY -> if (enabled) primaryInverseColors else primaryColors
        ButtonType.SECONDARY, ButtonType.SNOOZE -> if (enabled) secondaryInverseColors else secondaryColors
        ButtonType.TERTIARY -> if (enabled) tertiaryInverseColors else tertiaryColors
    }

    // Each color keeps the style value unless it equals Color.Unspecified. For example, a style
    // that sets only contentColor keeps that content color but takes the default background and
    // border. The style never affects the shadow.
    val resolvedColors = ButtonColors(
        background = style.backgroundColor.takeUnless { it == Color.Unspecified }
            ?: defaults.background,
        border = style.borderColor.takeUnless { it == Color.Unspecified }
            ?: defaults.border,
        content = style.contentColor.takeUnless { it == Color.Unspecified }
            ?: defaults.content,
        shadow = defaults.shadow,
    )

    // Shape from the style's corner radius
    val shape = ButtonShape(RoundedCornerShape(style.cornerRadius.dp))

    // Numeric style values become dp without scaling: padding feeds spacing and height feeds icon
    // size. The values apply only to composables inside content.
    CompositionLocalProvider(
        LocalButtonColors provides resolvedColors,
        LocalButtonShape provides shape,
        LocalButtonSpacing provides style.padding.dp,
        LocalButtonIconSize provides style.height.dp,
        content = content,
    )
}
