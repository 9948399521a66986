/*
 * Renders the overlay's close button. A click first disables the overlay through DebugViewState,
 * then drops its stored onSubmit handler.
 */
package app.debug.ui

import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable

/**
 * Overlay button that disables the overlay when clicked.
 */
internal class  OverlayContentLambda(private val manager: DebugViewState, private val onClosePreview: () -> Unit)  {

    @Composable
    fun overlayContent() {
        OutlinedButton(
            onClick = {
                manager.enabled = false
                manager.onSubmit = null
                onClosePreview()
            },
        ) {
            with(ComposableSingletonsCloseButton) { closeButton() }
        }
    }
}
