/*
 * Wraps the two event-flow status rows in an info card, built from the given view model.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import engagement.EngagementSdk

internal class DebugSetupContentLambda(private val viewModel: EngagementSdk) {
  @Composable
  fun renderContent() {
    infoCard({
      SetupEventsLambda(viewModel).renderContent()
    })
  }
}
