/*
 * Renders two event-flow rows, inbound then outbound, split by a divider, each driven by a
 * different view-model flag.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import engagement.EngagementSdk

internal class SetupEventsLambda(private val viewModel: EngagementSdk) {
  @Composable
  fun renderContent() {
    EventFlowRow("Events flowing into Guides and Surveys SDK", viewModel.hasForwardedEvent())
    horizontalDivider()
    EventFlowRow("Events flowing out of Guides and Surveys SDK", viewModel.isActive())
  }
}
