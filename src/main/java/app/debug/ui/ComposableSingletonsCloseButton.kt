/*
 * Holds the close button's inner content as a RowScope extension, so it can only be called inside
 * a Row-based slot such as a button's content. OverlayContentLambda places it inside an
 * OutlinedButton.
 */
package app.debug.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.css.DebugTheme

/**
 * Content of the close-preview button: a close icon followed by a label.
 */
internal object ComposableSingletonsCloseButton {
    @Composable
    fun RowScope.closeButton() {
            // The row shows a 16dp close icon, a 6dp gap, then a bold label at title size. The
            // label does not set a colour, so it takes the colour its container provides.
            Icon(
                Icons.Default.Close,
                contentDescription = "Close",
                modifier = Modifier.size(16.dp)
            )
            Spacer(Modifier.width(6.dp))
            Text(
                "Close Preview",
                fontWeight = FontWeight.Bold,
                fontSize = DebugTheme.titleSize
            )
    }
}
