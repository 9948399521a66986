/*
 * Default slots of DebugOverlayHeader: the empty trailing slot and the back icon.
 */
package app.debug.ui

import androidx.compose.runtime.Composable

internal object DebugOverlayHeaderSlots {
    fun emptyContent(): @Composable () -> Unit = DebugOverlayHeaderLambda

    fun backIcon(): @Composable () -> Unit = DebugNudgeBackIconLambda
}
