/*
 * Captures a label and a flag so that one event-flow row can be drawn again later.
 */
package app.debug.ui

import androidx.compose.runtime.Composable

internal class TextRecomposeLambda(private val text: String, private val enabled: Boolean) {
  @Composable
  fun renderText() {
    showEventFlowRow(text, enabled)
  }
}
