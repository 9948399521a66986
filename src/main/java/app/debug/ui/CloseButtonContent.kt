/*
 * Supplies a close button's label: white, medium-weight "Close" text, drawn within the button's
 * RowScope and ignoring the scope itself.
 */
package app.debug.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

object CloseButtonContent {

    @Composable
    fun renderCloseButton(buttonScope: RowScope) {
        Text(text = "Close", color = Color.White, fontWeight = FontWeight.Medium)
    }
}
