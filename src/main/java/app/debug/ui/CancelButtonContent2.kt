/*
 * Supplies a fixed "Cancel" text label to be placed inside a button's row content.
 */
package app.debug.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object CancelButtonContent2 {
    @Composable
    fun CancelButton(scope: RowScope) {
        Text("Cancel")
    }
}
