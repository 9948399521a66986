/*
 * Draws a full-width, clickable row: a 16 dp icon, a spacer, then a text label, all in the debug
 * theme's colours.
 */
package app.debug.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.theme.css.DebugTheme

@Composable
internal fun ActionButton(
    action: () -> Unit,
    icon: ImageVector,
    text: String,
    modifier: Modifier = Modifier,
) {
    // The order of the modifiers matters. The white background and the 1 dp border use the same
    // rounded shape, so the outline follows the fill. Because clickable comes before padding, the
    // padded area is also part of the touch target. The horizontal padding is the average of
    // spacing and largeSpacing.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = Color.White,
                shape = RoundedCornerShape(DebugTheme.spacing)
            )
            .border(
                width = 1.dp,
                color = DebugTheme.borderColor,
                shape = RoundedCornerShape(DebugTheme.spacing)
            )
            .clickable(
                onClick = action
            )
            .padding(horizontal = (DebugTheme.spacing + DebugTheme.largeSpacing) / 2, vertical = DebugTheme.spacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The visible text also serves as the icon's content description, so the icon is announced
        // with the same words as the label.
        Icon(
            imageVector = icon,
            contentDescription = text,
            modifier = Modifier.size(16.dp),
            tint = DebugTheme.primaryTextColor
        )
        // This fixed gap of one spacing unit separates the icon from the label.
        Spacer(modifier = Modifier.width(DebugTheme.spacing))
        Text(
            text = text,
            color = DebugTheme.primaryTextColor,
            fontSize = DebugTheme.bodyFontSize
        )
    }
}
