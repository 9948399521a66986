/*
 * Remembers a DismissAction built from the two states and hands it to l0_2.t with
 * DeviceInfo.dismissButtonContent.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import n0.l0_2
import t0.L0_2

// Jetpack Compose @Composable lambda.
private class OverlayCloseButtonLambda(
    private val viewState: DebugViewState,
    private val isExpandedState: L0_2<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Keyed only on viewState, so passing a different isExpandedState holder alone keeps the
        // earlier callback.
        val onDismiss = remember(viewState) {
            DismissAction(viewState, isExpandedState)
        }
        l0_2.t(
            onDismiss, null, false, null, null, null, null, null, null,
            DeviceInfo.dismissButtonContent, currentComposer, 805306368, 510,
        )
    }
}
