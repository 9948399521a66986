/*
 * Colours, sizes and text sizes of the debug overlay: a neutral light palette with the app's
 * accent and four status colours. Callers read the values from the companion, as DebugTheme.x or
 * DebugTheme.Companion.x(); several names stand for the same value (text, border, radius, body
 * font), and a few values are also offered as functions, the form some callers use. Colors holds
 * one colour per DebugStatus.
 */
package app.theme.css

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class DebugTheme {
    /**
     * Status colours, one per DebugStatus.
     */
    object Colors {
        val success: Color = Color(0xFF2E7D32)
        val warning: Color = Color(0xFFED8A00)
        val info: Color = Color(0xFF1976D2)
        val error: Color = Color(0xFFD32F2F)
        val pending: Color = Color(0xFF8A8A8A)
    }

    companion object {
        // Status colours
        val success: Color = Colors.success
        val warning: Color = Colors.warning
        val error: Color = Colors.error
        val pending: Color = Colors.pending
        val connected: Color = Colors.success
        val disconnected: Color = Colors.error
        val errorColor: Color = Colors.error
        val warnColor: Color = Colors.warning
        val warnBackground: Color = Color(0xFFFFF4E0)
        val infoBackground: Color = Color(0xFFE8F1FB)
        val infoBorder: Color = Color(0xFFB6D2F2)

        // Accent
        val accent: Color = primary
        val accentColor: Color = accent
        val linkColor: Color = accent
        val switchThumbColor: Color = accent
        val switchTrackColor: Color = accent.copy(alpha = 0.4f)
        val chipEventTypeAppInstalled: Color = Color(0xFF00897B)
        val chipEventTypeInteract: Color = accent

        // Text
        val textPrimary: Color = ink
        val textColor: Color = textPrimary
        val primaryText: Color = textPrimary
        val primaryTextColor: Color = textPrimary
        val textBody: Color = textPrimary
        val valueColor: Color = textPrimary
        val textSecondary: Color = gray
        val secondaryText: Color = textSecondary
        val secondaryTextColor: Color = textSecondary
        val mutedTextColor: Color = textSecondary
        val textTertiary: Color = lightGray
        val buttonTextColor: Color = white
        val iconColor: Color = textSecondary
        val iconTint: Color = textSecondary
        val calloutTextColor: Color = Colors.info
        val tooltipText: Color = white

        // Surfaces and lines
        val background: Color = white
        val backgroundColor: Color = background
        val defaultBackground: Color = background
        val cardBackground: Color = lightSurface
        val nestedBackground: Color = surfaceVariant
        val neutralBackground: Color = lightSurface
        val highlightBackground: Color = accent.copy(alpha = 0.1f)
        val calloutBackground: Color = infoBackground
        val tooltipBackground: Color = charcoal
        val border: Color = app.theme.css.divider
        val divider: Color = border
        val borderColor: Color = border
        val cardBorder: Color = border
        val neutralBorder: Color = border
        val dividerColor: Color = border

        // Spacing and shapes
        val spacingSmall: Dp = 4.dp
        val spacing: Dp = 8.dp
        val itemSpacing: Dp = spacing
        val iconSpacing: Dp = spacing
        val padding: Dp = 12.dp
        val contentPadding: Dp = padding
        val horizontalPadding: Dp = 16.dp
        val largeSpacing: Dp = 16.dp
        val SectionSpacing: Dp = 16.dp
        val cornerRadius: Dp = 8.dp
        val cardRadius: Dp = cornerRadius
        val cardCornerRadius: Dp = cornerRadius

        // Text sizes
        val labelFontSize: TextUnit = 12.sp
        val tooltipFontSize: TextUnit = 12.sp
        val textSize: TextUnit = 14.sp
        val bodyFontSize: TextUnit = textSize
        val titleSize: TextUnit = 18.sp
        val titleFontSize: TextUnit = titleSize

        // The same values in the call form some callers use
        fun successColor(): Color = success
        fun warningColor(): Color = warning
        fun errorColor(): Color = error
        fun pendingColor(): Color = pending
        fun infoColor(): Color = Colors.info
        fun mutedColor(): Color = textSecondary
        fun textColor(): Color = textColor
        fun iconTint(): Color = iconTint
        fun surfaceColor(): Color = accent
        fun padding(): Dp = padding
        fun fontSize(): TextUnit = textSize
        fun buttonSize(): Dp = 56.dp
        fun borderWidth(): Dp = 2.dp
    }
}
