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
internal class  OverlayContentLambda(private val manager: DebugViewState)  {

    @Composable
    fun overlayContent() {
        OutlinedButton(
            onClick = {
                manager.setEnabled(false)
                manager.onSubmit = null
            },
        ) {
            with(ComposableSingletonsCloseButton) { closeButton() }
        }
    }
}
