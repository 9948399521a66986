/*
 * Button content that resets the user history.
 */
package app.debug.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable

// onReset is passed unchanged, so the button's click runs exactly the callback given here.
@Composable
internal fun ResetButtonContent(onReset: () -> Unit) {
    ActionButton(onReset, Icons.Default.Refresh, "Reset User History")
}
