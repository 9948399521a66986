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
    showEventFlowRow("Events flowing into Guides and Surveys SDK", viewModel.isEventForwarded)
    horizontalDivr()
    showEventFlowRow("Events flowing out of Guides and Surveys SDK", viewModel.isReady)
  }
}
