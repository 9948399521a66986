/*
 * Composable content asking the user to confirm closing the bug report.
 */
package app.debug.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object CloseBugReportLambda {

    val content: @Composable () -> Unit = {
        Text("Close bug report?")
    }
}
