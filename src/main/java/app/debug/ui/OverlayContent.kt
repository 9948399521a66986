/*
 * Root of the debug overlay's ComposeView. It draws the floating status button, which can be
 * dragged anywhere inside the window and opens the debug sheet on a tap, and the modal bottom
 * sheet with the debug menu. Closing the sheet while a bug report draft is unsaved raises the
 * "Close bug report?" dialog instead. The pin-reposition switch starts from the
 * debug_pinReposition preference; the sheet re-opens on resume after the app was left for a link
 * or the share sheet.
 */
package app.debug.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun OverlayContent(
    controller: DebugOverlayController,
    overlayController: DebugOverlayController,
    view: ComposeView,
) {
    val engagement = controller.engagement
    val simulation by engagement.simulationContext.collectAsState()
    val simulationError by engagement.simulationContextError.collectAsState()
    val viewState = controller.dragHelper
    val sheetVisible = rememberSaveable(init = MutableFalseStateFactory)
    val reopenOnResume = rememberSaveable(init = MutableFalseStateFactory)
    val pinRepositioning = remember {
        mutableStateOf(engagement.getDeviceInfo().getBoolean("debug_pinReposition"))
    }
    // Mirror of sheetVisible as it was last seen by FilterSyncAction.
    val sheetWasVisible = remember { mutableStateOf(false) }

    val status = controller.resolveStatus(simulation, simulationError)
    showFloatingDebugButton(
        color = controller.colorFor(status),
        status = status,
        modifier = Modifier.pointerInput(view) {
            detectDragGestures(onDrag = ComposeViewDragLambda(view, controller))
        },
        onClick = { sheetVisible.value = true },
    )

    if (sheetVisible.value) {
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = HiddenStateHandler(viewState),
        )
        ModalBottomSheet(
            onDismissRequest = RequestCloseAction(viewState, sheetVisible),
            sheetState = sheetState,
        ) {
            ModalSheetContent(viewState, controller, overlayController, sheetVisible, pinRepositioning).render(this)
        }
    }

    // The discard dialog, raised while a close waits on an unsaved bug report draft.
    if (viewState.enabled) {
        AlertDialog(
            onDismissRequest = ResetDialogAction(viewState),
            confirmButton = { TextButton(DismissAction(viewState, sheetVisible), content = DebugBugReportCloseButton) },
            dismissButton = { TextButton(ResetDialogAction(viewState), content = KeepEditingButton) },
            title = CloseBugReportTitle,
            text = CloseWarningLambda.content,
        )
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner, effect = DebugLifecycleEffect(lifecycleOwner, reopenOnResume, sheetVisible))
    DisposableEffect(viewState, effect = ListenerDisposableEffect(viewState))
    LaunchedEffect(sheetVisible.value) {
        FilterSyncAction(controller, sheetWasVisible, sheetVisible)()
    }
}
