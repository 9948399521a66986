/*
 * Reads the keyboard editing state and the focus manager from composition locals, then wraps the
 * content in a box that carries the tap-to-clear-focus modifier from GaldaBexEffect.
 */
package app.galdabex

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalFocusManager
import nudge.ui.keyboardEditingState

/**
 * Wraps embed content in a box that handles taps while editing is active.
 */
@Composable
internal fun GaldaBexHostContent(content: @Composable () -> Unit) {
    // This read depends on an enclosing provider; GaldaBexProviders installs one before this
    // composable runs.
    val settings = keyboardEditingState.current
    val focusManager = LocalFocusManager.current
    val editingModifier = GaldaBexEffect(settings, focusManager)
    Box(
        modifier = editingModifier,
    ) {
        content()
    }
}
