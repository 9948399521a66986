/*
 * Shows the pin-debugging view with the current enabled flag and forwards each toggle to the
 * optional callback.
 */
package app.debug.ui

import androidx.compose.runtime.Composable

internal class DetailsToggleLambda(
    private val enabled: Boolean,
    private val onToggle: ((Boolean) -> Unit)?
) {
  @Composable
  fun renderToggle() {
    PinDebuggingView(enabled, ToggleCallbackLambda(onToggle)::onToggled)
  }
}
