/*
 * Shows a fixed notice saying the share sheet opened and that the notes can still be edited for
 * resubmission.
 */
package app.debug.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ShareNoticeContent {
    @Composable
    fun render() {
        Text("We opened the share sheet with your bug report. You can close this form or edit your notes here for re-submission.")
    }
}
