/*
 * Composable content warning that closing this will discard unsaved changes.
 */
package app.debug.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object CloseWarningLambda {

    val content: @Composable () -> Unit = {
        Text("You'll lose your changes if you close this.")
    }
}
