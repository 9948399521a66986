package app.debug.ui

import androidx.compose.runtime.Composable

/**
 * Empty composable content.
 */
internal val DebugOverlayHeaderLambda: @Composable () -> Unit = {
}
