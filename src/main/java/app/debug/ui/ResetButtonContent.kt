/*
 * Button content that resets the user history.
 */
package app.debug.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable

internal class ResetButtonContent(private val onReset: () -> Unit) {
    @Composable
    fun renderContent() {
        // onReset is passed unchanged, so the button's click runs exactly the callback given to
        // this class.
        ActionButton(onReset, Icons.Default.Refresh, "Reset User History")
    }
}
