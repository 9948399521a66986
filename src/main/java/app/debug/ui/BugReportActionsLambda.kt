/*
 * Remembers a ResetDraftAction over the two shared states and passes it to l0_2.t with
 * ComponentStyle.resetButtonContent.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import n0.l0_2
import t0.L0_2

// Jetpack Compose @Composable lambda.
private class BugReportActionsLambda(
    private val isExpandedState: L0_2<Boolean>,
    private val pendingActionState: L0_2<(() -> Unit)?>,
) {

    @Composable
    operator fun invoke() {
        // remember has no keys, so the state holders captured on first composition stay in use
        // even if later calls supply different instances.
        val onDismiss = remember {
            ResetDraftAction(
                isExpandedState = isExpandedState,
                pendingActionState = pendingActionState,
            )
        }
        l0_2.t(
            onDismiss, null, false, null, null, null, null, null, null,
            ComponentStyle.resetButtonContent, currentComposer, 805306374, 510,
        )
    }
}
