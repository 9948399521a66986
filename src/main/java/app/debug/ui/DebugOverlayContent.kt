/*
 * Builds the debug overlay body and hands DebugMenu the engagement plus the callbacks for
 * selecting a pin, dismissing a pin and toggling repositioning. hasOtherPages links the select and
 * dismiss actions, and isDebugShowing backs the reposition switch.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal fun DebugOverlayContent(
    overlayViewModel: DebugOverlayController,
    debugViewState: DebugViewState,
    overlayController: DebugOverlayController,
    hasOtherPages: MutableState<Boolean>,
    isDebugShowing: MutableState<Boolean>
): @Composable () -> Unit = {
    val engagement = overlayViewModel.engagement
    val onSelectPin = remember(debugViewState, overlayViewModel) {
        SelectPinAction(debugViewState, overlayViewModel, hasOtherPages)
    }
    val onDismissPin = remember(debugViewState) {
        DismissPinDialogAction(debugViewState, hasOtherPages)
    }
    val isPinRepositioning = getOtherFlag(isDebugShowing)
    val onPinRepositionToggled = remember(overlayViewModel, overlayController) {
        PinRepositionToggleAction(overlayViewModel, overlayController, isDebugShowing)
    }

    DebugMenu(
        engagement,
        onSelectPin,
        onDismissPin,
        isPinRepositioning,
        onPinRepositionToggled
    )
}
