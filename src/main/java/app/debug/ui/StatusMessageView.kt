/*
 * Draws a status banner whose fill and border colors come from the status, with either a spinner
 * or the status icon beside the message and an optional action below it. ERROR colors come from
 * the theme error color at low alpha, INFO uses its own theme colors, and every other status uses
 * the neutral ones. All values come from the parameters and DebugTheme, so the banner keeps no
 * state and redraws from its inputs alone.
 */
package app.debug.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.css.DebugTheme
import engagement.types.DebugStatus

@Composable
fun StatusMessageView(
    status: DebugStatus,
    message: String,
    dismissible: Boolean = false,
    action: (@Composable () -> Unit)? = null,
) {
    val backgroundColor =
        when (status) {
            // ERROR fills at 10% alpha of the error color; any status other than ERROR or INFO
            // gets the neutral background.
            DebugStatus.ERROR -> DebugTheme.errorColor.copy(alpha = 0.1f)
            DebugStatus.INFO -> DebugTheme.infoBackground
            else -> DebugTheme.neutralBackground
        }

    val borderColor =
        when (status) {
            // The border uses the same error color at 20% alpha, twice the fill's 0.1, so the
            // outline stays visible against the tint.
            DebugStatus.ERROR -> DebugTheme.errorColor.copy(alpha = 0.2f)
            DebugStatus.INFO -> DebugTheme.infoBorder
            else -> DebugTheme.neutralBorder
        }

    // The fill and border use the same rounded shape so the outline follows the corners, and
    // padding comes last so it insets the content inside the border.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(backgroundColor, RoundedCornerShape(DebugTheme.spacingSmall))
                .border(1.dp, borderColor, RoundedCornerShape(DebugTheme.spacingSmall))
                .padding(DebugTheme.contentPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When dismissible is true, a 20 dp spinner takes the icon's place; both are tinted with
        // status.color to match the message text.
        if (dismissible) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = status.color,
                strokeWidth = 2.dp,
            )
        } else {
            Icon(
                imageVector = status.icon,
                contentDescription = status.name,
                modifier = Modifier.size(20.dp),
                tint = status.color,
            )
        }
        Spacer(modifier = Modifier.width(DebugTheme.spacingSmall))
        // weight(1f) gives the text column all the width left after the icon and spacer.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = message,
                color = status.color,
                fontSize = DebugTheme.bodyFontSize,
            )
            if (action != null) {
                // Padding on an empty Spacer adds spacingSmall of height between the message and
                // the action.
                Spacer(modifier = Modifier.padding(top = DebugTheme.spacingSmall))
                action()
            }
        }
    }
}
