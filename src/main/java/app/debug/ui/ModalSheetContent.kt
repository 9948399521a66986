/*
 * Builds the modal debug sheet's body by publishing the sheet state and the title controller's
 * debug menu as composition locals, then passing all shared state to DebugOverlayContent for
 * drawing.
 */
package app.debug.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState

internal class ModalSheetContent(
    private val sheetState: DebugViewState,
    private val titleState: DebugOverlayController,
    private val bodyState: DebugOverlayController,
    private val showState: MutableState<Boolean>,
    private val pinRepositioning: MutableState<Boolean>,
) {
    @Composable
    fun render(scope: ColumnScope) {
        // The locals are provided before DebugOverlayContent composes, so anything inside it that
        // reads debugStateLocal or debugMenuLocal sees this sheet's values.
        CompositionLocalProvider(
            debugStateLocal provides sheetState,
            debugMenuLocal provides titleState.debugState,
        ) {
            DebugOverlayContent(bodyState, sheetState, titleState, showState, pinRepositioning)()
        }
    }
}
