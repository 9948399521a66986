/*
 * Supplies a button's plain "Cancel" text label, with default colour and weight.
 */
package app.debug.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object CancelButtonContent {

    @Composable
    fun renderCancelButton(buttonScope: RowScope) {
        Text(text = "Cancel")
    }
}
