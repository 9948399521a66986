/*
 * Wraps a composable lambda and draws it when renderContent is called from a box.
 */
package nudge.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Renders the nudge content inside the fullscreen keyboard-editing box.
 */
private class KeyboardEditingContent(
  private val content: @Composable () -> Unit
) {
  @Composable
  fun renderContent(scope: BoxScope) {
    content()
  }
}
