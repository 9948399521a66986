/*
 * Captures a general log entry and a visibility flag, and composes showGeneralLogRow with exactly
 * those values.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import n6.GeneralLogEntry

internal class ReportRecomposeLambda(private val report: GeneralLogEntry, private val visible: Boolean) {
    @Composable
    fun renderContent() {
        showGeneralLogRow(report = report, visible = visible)
    }
}
