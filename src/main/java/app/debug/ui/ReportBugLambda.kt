/*
 * Renders a close button that runs DismissLambda on showState. The remember call has no keys, so a
 * single handler lasts while this call stays composed.
 */
package app.debug.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

private class ReportBugLambda(
    private val showState: MutableState<Boolean>,
) {
    @Composable
    fun content() {
        TextButton(
            onClick = remember { DismissLambda(showState) },
            content = ComponentStyle.closeButtonContent()
        )
    }
}
