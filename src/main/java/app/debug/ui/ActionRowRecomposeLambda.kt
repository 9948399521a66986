/*
 * Holds confirm and cancel callbacks and passes them unchanged to DebugSupportMenuView when
 * composed.
 */
package app.debug.ui

import androidx.compose.runtime.Composable

internal class ActionRowRecomposeLambda(
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
) {
    @Composable
    fun renderButtons() {
        DebugSupportMenuView(
            onConfirm = onConfirm,
            onCancel  = onCancel,
        )
    }
}
