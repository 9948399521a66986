package app.debug.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Title text asking whether to close the bug report.
internal val CloseBugReportTitle: @Composable () -> Unit = {
    Text("Close bug report?")
}
